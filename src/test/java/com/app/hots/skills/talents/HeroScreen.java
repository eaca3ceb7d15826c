package com.app.hots.skills.talents;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hots.skills.talents.activities.HeroActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Finds and taps views by the text the user sees; item gives where a tap on the text lands. */
public class HeroScreen {

    /** The hero page as the hero grid starts it, on the tab whose title is tapped. */
    static Activity heroTab(String hero, String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroActivity.class).putExtra("HERO", hero);
        Activity activity = Robolectric.buildActivity(HeroActivity.class, intent).setup().get();
        tap(activity.findViewById(R.id.sliding_tabs), tab);
        Robo.settle(50);
        return activity;
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first view whose text starts with this text, or null. */
    static View find(View view, String text) {
        View found = view instanceof TextView && ((TextView) view).getText().toString().startsWith(text) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    static View item(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void tap(View root, String text) {
        item(root, text).performClick();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The visible texts, each followed by "|". */
    static String texts(View view) {
        String s = view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += texts(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
