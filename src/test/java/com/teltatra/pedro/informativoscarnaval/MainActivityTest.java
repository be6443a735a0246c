/*
 * Checks MainActivity's list of linhas on the CSV data: its order, how the search field narrows
 * it, and the intent a tap sends. linhasMostradas reads each row's txtLinhaBusca through the
 * adapter, and ListaPedsActivityTest uses it to find a linha's position. Each test opens a fresh
 * MainActivity; the first also writes a row through the helper before the activity reads the
 * table.
 */
package com.teltatra.pedro.informativoscarnaval;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bus-line list and its search, on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The linhas as the list shows them, row by row. */
    static List<String> linhasMostradas(ListView lista) {
        ListAdapter adapter = lista.getAdapter();
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with no recycled view inflates every row, so all rows are read, not just
            // those on screen.
            TextView linha = adapter.getView(i, null, lista).findViewById(R.id.txtLinhaBusca);
            linhas.add(linha.getText().toString());
        }
        return linhas;
    }

    @Test
    public void listsEveryLinhaInAscendingOrderWithRowsInsertedThroughTheHelper() {
        ContentValues valores = new ContentValues();
        valores.put("linha", "1500 - Inserida pelo teste");
        // getWritableDatabase creates the table and loads the CSV first, so the insert adds a
        // fifth row; only linha is set, and the other columns stay null.
        try (DbHelperInformativoCarnaval helper = new DbHelperInformativoCarnaval(RuntimeEnvironment.getApplication())) {
            helper.getWritableDatabase().insert("informativo", null, valores);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // 1500 lands between 1002 and 2040, so the list is sorted by linha rather than by
        // insertion order.
        assertEquals(Arrays.asList("1001 - Centro / Orla", "1002 - Centro / Circuito da Folia",
                        "1500 - Inserida pelo teste", "2040 - Bairro Novo / Centro", "3100 - Metropolitana (DER)"),
                linhasMostradas((ListView) main.findViewById(R.id.lstLinhas)));
    }

    @Test
    public void typedTextNarrowsTheListAndClearingItListsAllAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lista = main.findViewById(R.id.lstLinhas);
        EditText busca = main.findViewById(R.id.edtLinha);

        busca.setText("100");
        // Filter results arrive through the main looper, so its pending work must run before the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1001 - Centro / Orla", "1002 - Centro / Circuito da Folia"),
                linhasMostradas(lista));

        busca.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Four rows, the CSV's own, since this test inserts none.
        assertEquals(4, lista.getAdapter().getCount());
    }

    @Test
    public void tapOpensTheLinhasStopsWithItsLinha() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lista = main.findViewById(R.id.lstLinhas);

        // Position 2 of the four rows is 2040, after 1001 and 1002.
        lista.performItemClick(lista.getAdapter().getView(2, null, lista), 2, lista.getItemIdAtPosition(2));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ListaPedsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2040 - Bairro Novo / Centro", started.getStringExtra("parametroLinha"));
    }
}
