/*
 * Fetches a line's map PDF from Firebase Storage and shows it through the Google Docs viewer in a
 * WebView. onCreate builds the path "itinerarios/<name>.pdf" from the name in OpenPdf and asks for
 * its download URL. The success callback passes the encoded URL to abrirPdf, and the failure
 * callback shows a notice and closes the screen. Both toasts are built up front because the
 * callbacks arrive later and use them.
 */
package com.teltatra.pedro.informativoscarnaval;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.net.URLEncoder;

public class WebViewActivity extends AppCompatActivity {
    FirebaseStorage firebaseStorage;
    StorageReference mStorageRef;
    Toast toastMapa;
    Toast toastAguarde;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        firebaseStorage = FirebaseStorage.getInstance();
        mStorageRef = firebaseStorage.getReference();

        // A null name still concatenates, giving "null.pdf".
        String pdf = OpenPdf.getPdf() + ".pdf";

        toastMapa = Toast.makeText(this,
                "Não foi disponibilizado mapa para esta linha.", Toast.LENGTH_LONG);
        toastAguarde = Toast.makeText(this,
                "Aguarde, abrindo o mapa...", Toast.LENGTH_LONG);

        mStorageRef.child("itinerarios/" + pdf)
                .getDownloadUrl()
                .addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        String url = uri.toString();
                        // Encoding turns the download URL's own "?" and "&" into escapes, so the
                        // whole URL stays inside the viewer's single url parameter and does not
                        // split into the viewer's own query.
                        url = URLEncoder.encode(url);
                        abrirPdf(url);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                toastMapa.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toastMapa.show();
                finish();
            }
        });
    }

    /**
     * Builds a new WebView and makes it the content view, which replaces the layout set in
     * onCreate.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void abrirPdf(String urlPdf) {
        toastAguarde.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastAguarde.show();
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = "http://docs.google.com/gview?embedded=true&url=" + urlPdf;
        webView.loadUrl(url);
        setContentView(webView);
    }
}
