/*
 * Starts IntroActivity through AppTestCase.start and gives its decor view a fixed 480 by 800 pixel
 * size, so it can be walked and drawn without a real screen. printTexts recurses through that view
 * tree and prints each visible, non-empty text. The same laid-out tree is then drawn into a
 * bitmap, which is saved as a PNG.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.intro.IntroActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (mvn test -Dtest=StartApp): the host's part only. It starts the stub server,
 * launches the manifest's launcher activity, prints the texts on the screen and writes a picture of
 * it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity activity = start(IntroActivity.class, new Intent());
        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs force this size whatever the layout asks for. Without measure and layout
        // every view keeps zero width and height, so the picture would come out empty.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE returns before its children are visited, so a hidden
        // layout prints none of its texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
