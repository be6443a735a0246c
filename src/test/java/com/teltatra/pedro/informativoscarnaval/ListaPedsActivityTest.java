/*
 * Opens ListaPedsActivity with the same intent a tap in MainActivity's list produces, then checks
 * what it shows and what it starts. abrirPelaLista and tocarItinerario drive the screens, and
 * WebViewActivityTest chains them to reach the map. Only the no-match test installs
 * TextToastWithView, through @Config; the others use Robolectric's plain toast.
 */
package com.teltatra.pedro.informativoscarnaval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** A line's stops and itinerary, started as a tap in MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class ListaPedsActivityTest {

    /**
     * Android below target 30 gives a text toast the platform's transient_notification view, which
     * ListaPedsActivity recolours; Robolectric's toast has none, so this gives it that view.
     */
    @Implements(Toast.class)
    public static class TextToastWithView extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // The layout is looked up by name in the android package, so the system resources are
            // asked rather than the app's.
            Resources sistema = Resources.getSystem();
            View view = LayoutInflater.from(context).inflate(
                    sistema.getIdentifier("transient_notification", "layout", "android"), null);
            ((TextView) view.findViewById(android.R.id.message)).setText(text);
            Toast toast = new Toast(context);
            toast.setView(view);
            // setText and setDuration go through ShadowToast, which records the text that
            // getTextOfLatestToast returns.
            toast.setText(text);
            toast.setDuration(duration);
            return toast;
        }
    }

    /** Opens ListaPedsActivity with the intent that a tap on that linha in MainActivity sends. */
    static ListaPedsActivity abrirPelaLista(String linha) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView linhas = main.findViewById(R.id.lstLinhas);
        // The position comes from the rows as they are shown, so it follows whatever order
        // MainActivity gives them; a linha that isn't listed gives -1.
        int posicao = MainActivityTest.linhasMostradas(linhas).indexOf(linha);
        // A null row view is passed, so the tap relies on MainActivity's listener working from the
        // position or the id.
        linhas.performItemClick(null, posicao, linhas.getItemIdAtPosition(posicao));
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is read only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ListaPedsActivity.class, intent).setup().get();
    }

    static void tocarItinerario(ListaPedsActivity lista, int posicao) {
        ListView itinerarios = lista.findViewById(R.id.lstInformativos);
        itinerarios.performItemClick(null, posicao, itinerarios.getItemIdAtPosition(posicao));
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    @Test
    public void bothListsShowTheLinhaItsItinerarioAndStops() {
        ListaPedsActivity lista = abrirPelaLista("2040 - Bairro Novo / Centro");

        ListView peds = lista.findViewById(R.id.lstPeds);
        ListView itinerarios = lista.findViewById(R.id.lstInformativos);
        // One row in each list, since the query matches only this linha.
        assertEquals(1, peds.getAdapter().getCount());
        assertEquals(1, itinerarios.getAdapter().getCount());

        View paradas = peds.getAdapter().getView(0, null, peds);
        assertEquals("2040 - Bairro Novo / Centro", texto(paradas, R.id.textViewLinha));
        assertEquals("Bairro Novo, Estrada Velha, Av. Central, Terminal Centro", texto(paradas, R.id.textViewItinerario));
        assertEquals("Bairro Novo", texto(paradas, R.id.textViewPed1));
        assertEquals("Terminal Centro", texto(paradas, R.id.textViewPed4));
        // This linha fills four stops, so the next stop's view shows an empty string.
        assertEquals("", texto(paradas, R.id.textViewPed5));

        View itinerario = itinerarios.getAdapter().getView(0, null, itinerarios);
        assertEquals("2040 - Bairro Novo / Centro", texto(itinerario, R.id.textViewLinha));
        assertEquals("Bairro Novo, Estrada Velha, Av. Central, Terminal Centro", texto(itinerario, R.id.textViewItinerario));
    }

    @Test
    @Config(shadows = TextToastWithView.class)
    public void linhaWithNoMatchShowsRegistroNaoEncontrado() {
        // The intent is built by hand because no listed linha is 9999; the extra key is the one
        // MainActivity sends.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("parametroLinha", "9999");
        ListaPedsActivity lista = Robolectric.buildActivity(ListaPedsActivity.class, intent).setup().get();

        assertEquals(0, ((ListView) lista.findViewById(R.id.lstPeds)).getAdapter().getCount());
        assertEquals("Registro não encontrado!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itinerarioTapHandsItsMapToOpenPdfAndOpensTheMap() {
        ListaPedsActivity lista = abrirPelaLista("1002 - Centro / Circuito da Folia");

        tocarItinerario(lista, 0);

        // The map name is read back through OpenPdf's static getter, where the tap left it before
        // starting the map screen.
        assertEquals("linha_1002", OpenPdf.getPdf());
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void derLinhaShowsNoMapsToastAndOpensNothing() {
        ListaPedsActivity lista = abrirPelaLista("3100 - Metropolitana (DER)");

        tocarItinerario(lista, 0);

        assertEquals("Não foram disponibilizados mapas para as linhas do DER.", ShadowToast.getTextOfLatestToast());
        // Null means the tap started no activity at all.
        assertNull(shadowOf(lista).getNextStartedActivity());
    }
}
