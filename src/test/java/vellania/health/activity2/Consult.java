package vellania.health.activity2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import server.ConsultApi;
import server.HealthServer;
import vellania.health.App;

import static org.robolectric.Shadows.shadowOf;


import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WebSocketInfoUtil;

/** Shared set-up of the consultation tests: a logged-in user with archives code A0001. */
final class Consult {
    private Consult() {
    }

    /** An inquiry of A0001 as InsertInterrogation leaves it, matched to doctor (or not, if null). */
    static String inquiry(HealthServer server, String doctor) {
        ConsultApi.Inquiry q = new ConsultApi.Inquiry();
        q.ID = String.valueOf(900 + server.consult.inquiries.size());
        q.UserCode = "A0001";
        q.UserName = "张三";
        q.describe = "头晕两天";
        q.CreateTime = "2024-05-01 09:00:00";
        q.doctor = doctor;
        q.IState = doctor == null ? 1 : 3;
        server.consult.inquiries.put(q.ID, q);
        return q.ID;
    }

    /** A small picture file, as the picker or the camera hands it over. */
    static File picture(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "pick" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Waits for the activity to start the given screen, and returns the intent it sent. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent[] found = new Intent[1];
        App.waitFor(() -> {
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first view under root that shows this text. */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void logIn(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        sp.setUserId("1");
        sp.setUserName("张三");
        sp.setArchivesCode("A0001");
        WebSocketInfoUtil.closeConnect();
    }
}
