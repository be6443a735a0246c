/*
 * Reaches WebViewActivity the way a user does, from the main list through a tap on the itinerary.
 * It checks one linha whose map file exists in the storage folder and one whose map doesn't. For
 * 1001 the WebView loads the viewer URL with the file's URL encoded in it; for 2040 the activity
 * shows a toast and finishes.
 */
package com.teltatra.pedro.informativoscarnaval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;

/** A line's map, opened by a tap on its itinerary, against the stand-in bucket in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity abrirMapaDe(String linha) {
        ListaPedsActivity lista = ListaPedsActivityTest.abrirPelaLista(linha);
        ListaPedsActivityTest.tocarItinerario(lista, 0);
        return Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(lista).getNextStartedActivity()).setup().get();
    }

    @Test
    public void storedMapOpensInTheViewerAndStaysOnScreen() throws Exception {
        WebViewActivity mapa = abrirMapaDe("1001 - Centro / Orla");

        assertEquals("Aguarde, abrindo o mapa...", ShadowToast.getTextOfLatestToast());
        ViewGroup conteudo = mapa.findViewById(android.R.id.content);
        WebView webView = (WebView) conteudo.getChildAt(0);
        String downloadUrl = "file://" + new File("stubs/storage/itinerarios/linha_1001.pdf").getAbsolutePath();
        // URLEncoder form-encodes the inner URL, so its colon and slashes become escapes inside
        // the query.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(downloadUrl, "UTF-8"),
                shadowOf(webView).getLastLoadedUrl());
        assertFalse(mapa.isFinishing());
    }

    @Test
    public void missingMapSaysSoAndClosesTheScreen() {
        WebViewActivity mapa = abrirMapaDe("2040 - Bairro Novo / Centro");

        assertEquals("Não foi disponibilizado mapa para esta linha.", ShadowToast.getTextOfLatestToast());
        assertTrue(mapa.isFinishing());
    }
}
