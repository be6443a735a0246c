/*
 * Builds the informativo table the first time the database is created and loads each CSV line that
 * has at least three fields into it, one row per line. SQLiteOpenHelper calls onCreate only when
 * the database doesn't exist yet, so the CSV is read only then, and later opens use the stored
 * rows.
 */
package com.teltatra.pedro.informativoscarnaval;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Creates table "informativo" and fills it from res/raw/informativo.csv: one line a linha, its
 * fields split by ';' as linha, itinerario, mapa (the map's file name) and then the stops ped1..ped29.
 * The column order matters, because ListaPedsActivity reads linha and mapa by index (1 and 3).
 */
public class DbHelperInformativoCarnaval extends SQLiteOpenHelper {
    private static final String NOME_BANCO = "informativo.db";
    private static final int VERSAO = 1;
    private static final int TOTAL_PEDS = 29;
    private final Context context;

    public DbHelperInformativoCarnaval(Context context) {
        super(context, NOME_BANCO, null, VERSAO);
        // The application context outlives any Activity that creates the helper, and onCreate
        // needs it later to open the raw resource.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE informativo (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "linha TEXT, itinerario TEXT, mapa TEXT");
        for (int i = 1; i <= TOTAL_PEDS; i++) {
            sql.append(", ped").append(i).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.informativo), StandardCharsets.UTF_8))) {
            String linhaArquivo;
            while ((linhaArquivo = reader.readLine()) != null) {
                // split drops trailing empty fields, so a blank line yields one field and is
                // skipped below, and stops after the last filled one stay null.
                String[] campos = linhaArquivo.split(";");
                if (campos.length < 3) {
                    continue;
                }
                ContentValues valores = new ContentValues();
                valores.put("linha", campos[0]);
                valores.put("itinerario", campos[1]);
                valores.put("mapa", campos[2]);
                // Field i goes to column ped(i-2), and the bound stops at index 31, which is
                // ped29, so a line with 40 fields keeps only fields 3 to 31.
                for (int i = 3; i < campos.length && i - 2 <= TOTAL_PEDS; i++) {
                    valores.put("ped" + (i - 2), campos[i]);
                }
                db.insert("informativo", null, valores);
            }
        } catch (IOException e) {
            // An unreadable resource is rethrown as an unchecked exception, since onCreate can't
            // throw IOException.
            throw new IllegalStateException("Não foi possível ler os dados do informativo", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
