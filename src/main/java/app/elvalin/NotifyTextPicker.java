/*
 * Picks the title and body strings for a notification. It chooses a random numeric id from a
 * comma-separated list and reads notify_title_<id> and notify_content_<id>. If the title resource
 * is missing, it falls back to a default id chosen by scenario. It returns the texts together with
 * the id actually used.
 */
package app.elvalin;

import android.text.TextUtils;

import com.common.common.UserApp;

import resource.ResourceLookup;

import java.util.Random;

public class NotifyTextPicker {
    public static NotifyText pickTexts(int scenarioId, String configData) {
        Random random = new Random();
        int contentId = 0;
        if (!TextUtils.isEmpty(configData)) {
            // Example: "12, 15,x" picks one of three entries at random. "x" fails to parse and
            // becomes 0, as does an empty list.
            String[] titleContentStr = configData.split(",");

            if (titleContentStr.length > 0) {
                int idx = random.nextInt(titleContentStr.length);
                try {
                    contentId = Integer.parseInt(titleContentStr[idx].trim());
                } catch (NumberFormatException e) {
                    contentId = 0;
                }
            }
        }

        // Default ids per scenario: 1→1, 2→100, 3→2100, 4→3100, 5→4100, and any other value→6.
        if (scenarioId == 1) {
            return buildText(contentId, 1);
        } else if (scenarioId == 2) {
            return buildText(contentId, 100);
        } else if (scenarioId == 3) {
            return buildText(contentId, 2100);
        } else if (scenarioId == 4) {
            return buildText(contentId, 3100);
        } else if (scenarioId == 5) {
            return buildText(contentId, 4100);
        } else {
            return buildText(contentId, 6);
        }
    }

    private static NotifyText buildText(int contentId, int defaultId) {
        int titleResId = ResourceLookup.getId("string", "notify_title_" + contentId);
        // Only the title is checked. Example: scenario 2 with id 57 and no notify_title_57 uses
        // notify_title_100 and notify_content_100, with keyId 100.
        if (titleResId <= 0) {
            contentId = defaultId;
            titleResId = ResourceLookup.getId("string", "notify_title_" + contentId);
        }

        int contentResId = ResourceLookup.getId("string", "notify_content_" + contentId);
        // Reads through the current app instance. Both ids come from the same final contentId.
        String title = UserApp.curApp().getString(titleResId);
        String content = UserApp.curApp().getString(contentResId);
        return new NotifyText(title, content, contentId);
    }

    public static class NotifyText {
        public String title;
        public String content;
        public int keyId;

        public NotifyText(String title, String content, int keyId) {
            this.title = title;
            this.content = content;
            this.keyId = keyId;
        }
    }
}
