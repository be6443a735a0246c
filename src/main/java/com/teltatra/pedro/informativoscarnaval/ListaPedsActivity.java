/*
 * Shows every informativo row whose linha starts with the value passed in the "parametroLinha"
 * extra, in two lists that run the same query but use different row layouts, and opens the map for
 * a tapped itinerary row. onCreate runs both reads before it wires the click listener, and that
 * listener depends on readDatabaseInformativo having set cursorInformativo. A tap stores the row's
 * linha and map name in fields. abrirPdf then hands the name to WebViewActivity through OpenPdf's
 * static field, or shows a notice instead for DER lines. When the intent has no extras, neither
 * list gets an adapter and both cursors stay null.
 */
package com.teltatra.pedro.informativoscarnaval;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class ListaPedsActivity extends AppCompatActivity {
    DbHelperInformativoCarnaval dbHelperInformativoCarnaval;
    Toast toastNaoEncontrado;
    Toast toastMapa;
    /**
     * Set from the tapped row before abrirPdf runs, and abrirPdf needs it because it calls
     * contains on it.
     */
    String linha;
    /**
     * Map file name from the tapped row; WebViewActivity appends ".pdf" to it.
     */
    String linhaMapaPdf;
    ListView listaPeds, listaItinerario, listaLinhas;
    Cursor cursorPeds, cursorInformativo, cursorLinhaBase;
    String parametroPeds, parametroLinhas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_peds);

        getSupportActionBar().hide();

        listaPeds = findViewById(R.id.lstPeds);
        listaItinerario = findViewById(R.id.lstInformativos);
        listaLinhas = findViewById(R.id.lstLinhas);

        // Each read builds its own cursor and adapter from the same prefix query, and onDestroy
        // closes each cursor separately.
        readDatabaseInformativo();
        readDatabasePeds();

        listaItinerario.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Read the row that was clicked, not whichever row was bound last
                cursorInformativo.moveToPosition(position);
                // Indices 1 and 3 count columns in the table's own order, because the query passes
                // a null projection, so reordering the table's columns changes what these two
                // fields hold.
                linha = cursorInformativo.getString(1);
                linhaMapaPdf = cursorInformativo.getString(3);
                abrirPdf(linhaMapaPdf);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both cursors stay null when the activity was started without extras.
        if (cursorPeds != null)
            cursorPeds.close();
        if (cursorInformativo != null)
            cursorInformativo.close();
        super.onDestroy();
    }

    private void mostrarAvisoMapasDer() {
        toastMapa = Toast.makeText(this, "Não foram disponibilizados mapas para as linhas do DER.", Toast.LENGTH_LONG);
        toastMapa.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastMapa.show();
    }

    private void readDatabasePeds() {

        // The 31 column names pair by position with the 31 view ids in mapPeds, so a new ped
        // column needs its view id at the same index in both arrays.
        String[] fieldsPeds = new String[]{"linha", "itinerario", "ped1", "ped2", "ped3", "ped4", "ped5",
                "ped6", "ped7", "ped8", "ped9", "ped10", "ped11", "ped12", "ped13", "ped14", "ped15", "ped16",
                "ped17", "ped18", "ped19", "ped20", "ped21", "ped22", "ped23", "ped24", "ped25", "ped26",
                "ped27", "ped28", "ped29"};
        int[] mapPeds = new int[]{R.id.textViewLinha, R.id.textViewItinerario, R.id.textViewPed1, R.id.textViewPed2, R.id.textViewPed3,
                R.id.textViewPed4, R.id.textViewPed5, R.id.textViewPed6, R.id.textViewPed7, R.id.textViewPed8, R.id.textViewPed9, R.id.textViewPed10,
                R.id.textViewPed11, R.id.textViewPed12, R.id.textViewPed13, R.id.textViewPed14, R.id.textViewPed15, R.id.textViewPed16,
                R.id.textViewPed17, R.id.textViewPed18, R.id.textViewPed19, R.id.textViewPed20, R.id.textViewPed21, R.id.textViewPed22,
                R.id.textViewPed23, R.id.textViewPed24, R.id.textViewPed25, R.id.textViewPed26, R.id.textViewPed27, R.id.textViewPed28, R.id.textViewPed29};
        SimpleCursorAdapter simpleCursorAdapterPesquisarPeds;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // This is the full linha sent by MainActivity, and the "%" added below makes the match
            // a prefix one: "100" becomes "100%" and also returns a row whose linha is "1001".
            parametroPeds = extras.getString("parametroLinha");
            dbHelperInformativoCarnaval = new DbHelperInformativoCarnaval(this);
            SQLiteDatabase db = dbHelperInformativoCarnaval.getReadableDatabase();
            try {
                // SimpleCursorAdapter needs an _id column, which the null projection brings along
                // with every other column.
                cursorPeds = db.query("informativo", null, "linha like ? ",
                        new String[]{parametroPeds + "%"}, null, null, null);
                simpleCursorAdapterPesquisarPeds = new SimpleCursorAdapter(this, R.layout.activity_ler_db_peds, cursorPeds, fieldsPeds, mapPeds);
                listaPeds = findViewById(R.id.lstPeds);
                listaPeds.setAdapter(simpleCursorAdapterPesquisarPeds);
                // An empty result still sets the adapter and leaves the list blank, with a centred
                // notice shown over it.
                if (cursorPeds.getCount() < 1) {
                    toastNaoEncontrado = Toast.makeText(this, "Registro não encontrado!", Toast.LENGTH_SHORT);
                    toastNaoEncontrado.setGravity(Gravity.CENTER, 0, 0);
                    TextView text = toastNaoEncontrado.getView().findViewById(android.R.id.message);
                    text.setTextColor(Color.WHITE);
                    toastNaoEncontrado.show();
                }
            } catch (Exception e) {
                // A failure in the query or the binding is only logged, and the screen stays open.
                Log.e("Error LerDbListaPeds", e.getMessage());
            } finally {
                if (db != null)
                    db.close();
            }
        }
    }


    private void esconderTeclado() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs the same prefix query as readDatabasePeds but binds it to the itinerary row layout and
     * keeps it in cursorInformativo, which the click listener in onCreate moves to the tapped row.
     */
    private void readDatabaseInformativo() {
        String[] fieldsInformativo = new String[]{"linha", "itinerario", "ped1", "ped2", "ped3", "ped4", "ped5",
                "ped6", "ped7", "ped8", "ped9", "ped10", "ped11", "ped12", "ped13", "ped14", "ped15", "ped16",
                "ped17", "ped18", "ped19", "ped20", "ped21", "ped22", "ped23", "ped24", "ped25", "ped26",
                "ped27", "ped28", "ped29"};
        int[] mapInformativo = new int[]{R.id.textViewLinha, R.id.textViewItinerario, R.id.textViewPed1, R.id.textViewPed2, R.id.textViewPed3,
                R.id.textViewPed4, R.id.textViewPed5, R.id.textViewPed6, R.id.textViewPed7, R.id.textViewPed8, R.id.textViewPed9, R.id.textViewPed10,
                R.id.textViewPed11, R.id.textViewPed12, R.id.textViewPed13, R.id.textViewPed14, R.id.textViewPed15, R.id.textViewPed16,
                R.id.textViewPed17, R.id.textViewPed18, R.id.textViewPed19, R.id.textViewPed20, R.id.textViewPed21, R.id.textViewPed22,
                R.id.textViewPed23, R.id.textViewPed24, R.id.textViewPed25, R.id.textViewPed26, R.id.textViewPed27, R.id.textViewPed28, R.id.textViewPed29};
        SimpleCursorAdapter simpleCursorAdapterPesquisarInformativo;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            parametroLinhas = extras.getString("parametroLinha");
            dbHelperInformativoCarnaval = new DbHelperInformativoCarnaval(this);
            SQLiteDatabase db = dbHelperInformativoCarnaval.getReadableDatabase();
            try {
                cursorInformativo = db.query("informativo", null, "linha like ? ",
                        new String[]{parametroLinhas + "%"}, null, null, null);
                simpleCursorAdapterPesquisarInformativo = new SimpleCursorAdapter(this, R.layout.activity_ler_db_itinerario, cursorInformativo, fieldsInformativo, mapInformativo);
                listaItinerario = findViewById(R.id.lstInformativos);
                listaItinerario.setAdapter(simpleCursorAdapterPesquisarInformativo);
                if (cursorInformativo.getCount() < 1) {
                    toastNaoEncontrado = Toast.makeText(this, "Registro não encontrado!", Toast.LENGTH_SHORT);
                    toastNaoEncontrado.setGravity(Gravity.CENTER, 0, 0);
                    TextView text = toastNaoEncontrado.getView().findViewById(android.R.id.message);
                    text.setTextColor(Color.WHITE);
                    toastNaoEncontrado.show();
                }
            } catch (Exception e) {
                Log.e("Error LerDbInformMain", e.getMessage());
            } finally {
                if (db != null)
                    db.close();
            }
        }
    }

    /**
     * Stores the name in OpenPdf before starting WebViewActivity, because that activity reads it
     * in its onCreate and gets nothing through the intent. If linha contains "(DER)", the notice
     * shows instead, and the name is still stored but no screen opens.
     */
    public void abrirPdf(String pdf) {
        OpenPdf.setPdf(pdf);
        if (!linha.contains("(DER)")) {
            startActivity(new Intent(ListaPedsActivity.this, WebViewActivity.class));
        } else {
            toastMapa = Toast.makeText(this, "Não foram disponibilizados mapas para as linhas do DER.", Toast.LENGTH_LONG);
            toastMapa.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toastMapa.show();
        }
    }
}
