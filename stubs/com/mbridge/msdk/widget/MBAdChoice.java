/* Stand-in for the Mintegral AdChoices mark: a small plain image of the campaign's choices. */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends ImageView {
    public MBAdChoice(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setCampaign(Campaign campaign) {
        setContentDescription("AdChoices " + campaign.getAppName());
    }
}
