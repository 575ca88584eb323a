package com.pro.gaamer.bd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the launcher activity as the host would, with the stand-ins and
 * their seed data, follows each screen it moves on to, prints it, and writes a screenshot of each
 * under target/screens. On the login screen it signs in with the seeded account, as a user would.
 * Not part of the test run: mvn test -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int step = 0; step < 3 && screen != null; step++) {
            idle();
            show(screen);
            if (screen instanceof CreateActivity) {
                ((EditText) screen.findViewById(R.id.T_Email)).setText("rahim@player.example");
                ((EditText) screen.findViewById(R.id.T_Password)).setText("Rahim@1234");
                screen.findViewById(R.id.Button_Continue).performClick();
                Activity from = screen;
                waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + a.getClass().getSimpleName() + " (" + png + ")");
    }
}
