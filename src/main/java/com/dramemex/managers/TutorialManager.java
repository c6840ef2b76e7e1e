/*
 * Launches the tutorial library's MaterialTutorialActivity with four fixed pages, each built from
 * a title string, a text string, a background colour and an image. The activity starts for a
 * result under REQUEST_CODE, so the caller's onActivityResult must check that code to tell when
 * the tutorial has finished. The page list travels as an intent extra under tutorial_items.
 */
package com.dramemex.managers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dramemex.R;

import java.util.ArrayList;

import za.co.riggaroo.materialhelptutorial.TutorialItem;
import za.co.riggaroo.materialhelptutorial.tutorial.MaterialTutorialActivity;

public class TutorialManager {
    /**
     * Must differ from other request codes the launching activity uses, or their results could be
     * confused with this one.
     */
    public static final int REQUEST_CODE = 7008;

    @NonNull
    private static ArrayList<TutorialItem> createTutorialItems() {
        // ArrayList is Serializable, so putExtra can carry the whole list in the intent.
        ArrayList<TutorialItem> tutorialItems = new ArrayList<>();

        // Arguments are title, body text, background colour and image, matching the resource types
        // passed.
        tutorialItems.add(
                new TutorialItem(
                        R.string.tutorial_01_title,
                        R.string.tutorial_01_text,
                        R.color.primary,
                        R.drawable.tutorial_01
                )
        );

        tutorialItems.add(
                new TutorialItem(
                        R.string.tutorial_02_title,
                        R.string.tutorial_02_text,
                        R.color.green_primary,
                        R.drawable.tutorial_02
                )
        );

        tutorialItems.add(
                new TutorialItem(
                        R.string.tutorial_03_title,
                        R.string.tutorial_03_text,
                        R.color.pink_primary,
                        R.drawable.tutorial_03
                )
        );

        tutorialItems.add(
                new TutorialItem(
                        R.string.tutorial_04_title,
                        R.string.tutorial_04_text,
                        R.color.primary,
                        R.drawable.tutorial_04
                )
        );

        return tutorialItems;
    }

    public static void start(@NonNull Activity activity) {
        Intent intent = new Intent(activity, MaterialTutorialActivity.class);
        intent.putExtra("tutorial_items", createTutorialItems());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
