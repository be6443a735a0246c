/*
 * Keeps MainActivity behind a fixed four-digit code typed on ten on-screen digit buttons. Each
 * button goes through onClick to verificador with its digit, and the digits build up in
 * stringSenha. On the fourth digit the activity either opens MainActivity and finishes itself, or
 * shows "Senha inválida!" and clears the entry.
 */
package com.teltatra.pedro.informativoscarnaval;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText login, senha;
    Button um, dois, tres, quatro, cinco, seis, sete, oito, nove, zero;
    String stringSenha;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Starts empty so the first digit builds on "" rather than on the text "null" that
        // concatenating a null String would give.
        stringSenha = "";
        um = findViewById(R.id.btnUm);
        dois = findViewById(R.id.btnDois);
        tres = findViewById(R.id.btnTres);
        quatro = findViewById(R.id.btnQuatro);
        cinco = findViewById(R.id.btnCinco);
        seis = findViewById(R.id.btnSeis);
        sete = findViewById(R.id.btnSete);
        oito = findViewById(R.id.btnOito);
        nove = findViewById(R.id.btnNove);
        zero = findViewById(R.id.btnZero);

        um.setOnClickListener(this);
        dois.setOnClickListener(this);
        tres.setOnClickListener(this);
        quatro.setOnClickListener(this);
        cinco.setOnClickListener(this);
        seis.setOnClickListener(this);
        sete.setOnClickListener(this);
        oito.setOnClickListener(this);
        nove.setOnClickListener(this);
        zero.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the ten digit buttons register this listener, so any other id falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.btnUm:
                verificador("1");
                break;
            case R.id.btnDois:
                verificador("2");
                break;
            case R.id.btnTres:
                verificador("3");
                break;
            case R.id.btnQuatro:
                verificador("4");
                break;
            case R.id.btnCinco:
                verificador("5");
                break;
            case R.id.btnSeis:
                verificador("6");
                break;
            case R.id.btnSete:
                verificador("7");
                break;
            case R.id.btnOito:
                verificador("8");
                break;
            case R.id.btnNove:
                verificador("9");
                break;
            case R.id.btnZero:
                verificador("0");
                break;
        }
    }

    /**
     * Appends only while fewer than four digits are held, so the entry never grows past four. For
     * example, taps 1, 2, 3, 4 give "1234", which on the fourth tap is not the accepted code, so
     * the toast shows and the entry resets to "" for a new try. On a match, finish() closes the
     * screen and the four digits stay, so further taps are ignored by the length check.
     */
    private void verificador(String valor) {
        if (stringSenha.length() < 4) {
            stringSenha += valor;
            if (stringSenha.equals("2019")) {
                Intent it = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(it);
                finish();
            }
            if (stringSenha.length() > 3 && !stringSenha.equals("2019")) {
                Toast.makeText(this, "Senha inválida!", Toast.LENGTH_SHORT).show();
                stringSenha = "";
            }
        }
    }
}
