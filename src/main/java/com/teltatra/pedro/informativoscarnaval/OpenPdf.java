/*
 * Static holder that carries the map file name from ListaPedsActivity to WebViewActivity, which
 * reads it in onCreate.
 */
package com.teltatra.pedro.informativoscarnaval;

public abstract class OpenPdf extends WebViewActivity {
    private static String pdf;

    public static void setPdf(String pdf) {
        OpenPdf.pdf = pdf;
    }

    public static String getPdf() {
        return pdf;
    }
}
