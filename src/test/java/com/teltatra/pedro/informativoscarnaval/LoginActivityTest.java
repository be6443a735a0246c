/*
 * Starts the app's launcher activity from the package manager's launch intent, checks that it is
 * LoginActivity, then enters codes by clicking keypad buttons found by the digit they show. A
 * wrong four-digit code must show a toast and clear the entry without leaving the screen. The code
 * 2019 must start MainActivity and finish the login.
 */
package com.teltatra.pedro.informativoscarnaval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The keypad login, started as a user starts the app, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Activity abrirPeloLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the test also fails if
        // another activity is made the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Taps the keypad buttons by the digit that each one shows. */
    private void digitar(Activity activity, String codigo) {
        View keypad = activity.findViewById(android.R.id.content);
        for (char digito : codigo.toCharArray()) {
            ArrayList<View> botoes = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the digit, ignoring case,
            // so the assertion below also catches a second view that shows it.
            keypad.findViewsWithText(botoes, String.valueOf(digito), View.FIND_VIEWS_WITH_TEXT);
            assertEquals("one button shows " + digito, 1, botoes.size());
            botoes.get(0).performClick();
        }
    }

    @Test
    public void wrongCodeShowsInvalidAndClearsTheEntry() throws Exception {
        Activity login = abrirPeloLauncher();
        assertTrue(login instanceof LoginActivity);

        digitar(login, "1234");
        // The toast follows the fourth digit alone; no other key is pressed.
        assertEquals("Senha inválida!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The login stays open for another try.
        assertFalse(login.isFinishing());

        // The entry was cleared, so a new code is read whole.
        digitar(login, "2019");
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightCodeOpensMainAndFinishesTheLogin() throws Exception {
        Activity login = abrirPeloLauncher();

        digitar(login, "2019");
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // No toast at all is shown for the right code.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
