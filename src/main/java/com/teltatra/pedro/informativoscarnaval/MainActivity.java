/*
 * Lists the linha of every informativo row, narrows the list as the user types a prefix, and opens
 * ListaPedsActivity for the tapped line. Typing calls the adapter's filter, whose query provider
 * passes the text to getDirectoryList, and the adapter swaps in the returned cursor. The one
 * helper made in onCreate serves the first query and every filter query, and onDestroy lets go of
 * the adapter's cursor before it closes the helper.
 */
package com.teltatra.pedro.informativoscarnaval;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class MainActivity extends AppCompatActivity {
    private ListView listaLinhas;
    private SimpleCursorAdapter simpleCursorAdapterInformativos;
    private DbHelperInformativoCarnaval dbHelperInformativoCarnaval;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();

        listaLinhas = findViewById(R.id.lstLinhas);
        // One helper for the screen's life, so each filter query reuses its open database.
        dbHelperInformativoCarnaval = new DbHelperInformativoCarnaval(MainActivity.this);

        // A null constraint gives the full list sorted by linha.
        Cursor cursorListaLinhas = getDirectoryList(null);
        // Only linha is shown, but _id stays in the projection because SimpleCursorAdapter
        // requires it.
        String[] from = {"linha"};
        int[] to = {R.id.txtLinhaBusca};

        simpleCursorAdapterInformativos = new SimpleCursorAdapter(this,
                R.layout.activity_ler_db_linhas, cursorListaLinhas, from, to);

        listaLinhas.setAdapter(simpleCursorAdapterInformativos);
        listaLinhas.setFastScrollEnabled(true);
        listaLinhas.setTextFilterEnabled(true);

        EditText edtBuscaLinhas = findViewById(R.id.edtLinha);
        edtBuscaLinhas.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence characterSequence, int start,
                                      int before, int count) {
                // The filter runs its query off the UI thread and hands the new cursor to
                // changeCursor, which closes the previous one.
                simpleCursorAdapterInformativos = (SimpleCursorAdapter) listaLinhas.getAdapter();
                simpleCursorAdapterInformativos.getFilter().filter(characterSequence.toString());
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        // Without this provider, filtering would keep returning the current cursor unchanged, and
        // with it each typed prefix reruns getDirectoryList.
        simpleCursorAdapterInformativos.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                return getDirectoryList(constraint);
            }
        });

        listaLinhas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // getItemAtPosition returns the adapter's cursor moved to that row, and index 1 is
                // linha because the projection is {_id, linha}.
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                String linhaCompleta = cursor.getString(1);
                enviarParametroPeds(linhaCompleta);
            }
        });
    }

    /**
     * Returns only _id and linha. Null or empty text lists every row ordered by linha. Any other
     * text becomes a prefix LIKE pattern, so "10" becomes "10%" and matches "10", "100" and "10A",
     * and this branch passes no ORDER BY, so rows come back in SQLite's own order.
     */
    public Cursor getDirectoryList(CharSequence linhaBusca) {
        SQLiteDatabase db = dbHelperInformativoCarnaval.getReadableDatabase();
        SQLiteQueryBuilder dataRead = new SQLiteQueryBuilder();
        dataRead.setTables("informativo");

        String[] projection = {"informativo._id", "informativo.linha"};

        if (linhaBusca == null || (linhaBusca.length() == 0))
            return dataRead.query(db, projection, null, null, null, null, "linha ASC");
        else
            return db.query("informativo", projection, "linha like ? ", new String[]{linhaBusca.toString() + "%"}, null, null, null, null);
    }

    @Override
    protected void onDestroy() {
        // Closes the list's cursor, then the database.
        simpleCursorAdapterInformativos.changeCursor(null);
        dbHelperInformativoCarnaval.close();
        super.onDestroy();
    }

    private void esconderTeclado() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The extra key must match the "parametroLinha" that ListaPedsActivity reads, and that screen
     * matches the full linha again as a prefix.
     */
    private void enviarParametroPeds(String linhaCompleta) {
        Intent intent = new Intent(MainActivity.this, ListaPedsActivity.class);
        intent.putExtra("parametroLinha", linhaCompleta);
        startActivity(intent);
    }
}
