/*
 * Drives LoginActivity through setup, idles the main looper, then draws the window's decor view
 * into an ARGB bitmap, writes it as PNG, walks the view tree depth-first for texts and finally
 * asserts the sign-in button is shown.
 */
package com.callarix.vivefan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: LoginActivity, the launcher, on a fresh install. Also the README's start command,
 * which saves the screen to target/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void loginOpensWithItsSignInButton() throws IOException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs work posted during setup so the decor view has its laid-out width and height, which
        // size the bitmap below.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();

        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // A relative path resolves against the working directory, so its target folder must
        // already exist or the stream cannot open.
        FileOutputStream out = new FileOutputStream("target/start.png");
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        printTexts(root);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.signinFb).getVisibility());
    }

    private static void printTexts(View view) {
        // An invisible or gone view skips its whole subtree, even children that are VISIBLE
        // themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons extend TextView, so their labels print along with plain texts; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
