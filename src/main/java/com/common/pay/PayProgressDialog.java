/*
 * Progress dialog whose onCreate swaps the default content for the pay_custom_progress_dialog
 * layout.
 */
package com.common.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class PayProgressDialog extends ProgressDialog {

  private Context context;

  public PayProgressDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The icon's animation is started before setContentView, so it is already running when
    // onCreate finishes and the dialog first appears.
    View view = View.inflate(getContext(), R.layout.pay_custom_progress_dialog, null);
    ImageView im = (ImageView) view.findViewById(R.id.icon);
    im.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_pay_progress));
    setContentView(view);
  }

  @Override
  public void show() {
    super.show();
  }
}
