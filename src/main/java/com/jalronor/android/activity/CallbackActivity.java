/*
 * Handles a request from another app: when the caller names itself as AppType.MoliNetTest and
 * passes a video definition label and a positive speed, it may offer to switch the configured
 * video definition. The label is looked up in the default_definition string array, and its
 * position picks an ordinal from a parallel table of VideoDefinition values. The dialog is built
 * on the current context, not on this screen. Any Exception on the way is swallowed, and finish
 * runs afterwards either way, so this screen never stays open.
 */
package com.jalronor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belnovio.android.common.AppType;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.view.widget.MoliDialogBuilder;

public class CallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
		    Intent intent = getIntent();
		    String sourceApp = intent.getStringExtra("app");
		    // Any other caller name ends the request with no dialog.
		    if (!Utility.stringIsEmpty(sourceApp) && sourceApp.equals(AppType.MoliNetTest.name())) {
		        String definition = intent.getStringExtra("vd");
		        // A missing speed reads as 0, which the check below treats as no speed.
		        double speed = intent.getDoubleExtra("speed", 0);
		        if (!Utility.stringIsEmpty(definition) && speed > 0) {
		            boolean isValidDefinition = false;
		            String[] definitionStrs = getResources().getStringArray(R.array.default_definition);
		            // Positions must line up with default_definition: label 0 maps to None, 1 to
		            // BluRay, 2 to HD2, 3 to HD and 4 to SD. Reordering either one changes which
		            // definition a label selects.
		            Integer[] values = { VideoDefinition.VideoDefinition_None.ordinal(), VideoDefinition.VideoDefinition_BluRay.ordinal(), VideoDefinition.VideoDefinition_HD2.ordinal(), VideoDefinition.VideoDefinition_HD.ordinal(), VideoDefinition.VideoDefinition_SD.ordinal() };
		            int definitionIndex = 0;
		            // The index is declared outside the loop because its value at the break is the
		            // one used below; with no match isValidDefinition stays false and the index is
		            // ignored.
		            for (definitionIndex = 0; definitionIndex < definitionStrs.length; definitionIndex++) {
		                if (definition.equals(definitionStrs[definitionIndex])) {
		                    isValidDefinition = true;
		                    break;
		                }
		            }
		            if (isValidDefinition) {
		                Context context = Utility.getCurrentContext();
		                if (context != null) {
		                    final int newDefinition = values[definitionIndex];
		                    // The dialog appears only when the chosen ordinal differs from the
		                    // stored config_videodefinition, which defaults to None's ordinal; for
		                    // example, label 3 gives HD's ordinal, and if HD is already stored
		                    // nothing is shown.
		                    if (newDefinition != AppConfig.getConfigInt("config_videodefinition", VideoDefinition.VideoDefinition_None.ordinal()) ) {
    		                    // The message is formatted with the speed and then the label
    		                    // twice; OK hands the new ordinal to VideoDefinitionClickListener,
    		                    // and Cancel has no listener.
    		                    Utility.showDialog(new MoliDialogBuilder(context).setTitle(R.string.do_you_want_change_definition)
    		                    .setMessage(String.format(getString(R.string.do_you_want_change_definition_desc), speed, definition, definition))
    		                    .setButton(2131165241, R.string.ok, new VideoDefinitionClickListener(this, newDefinition))
    		                    .setButton(2131165242, R.string.cancel, null)
    		                    .show((View.OnClickListener) null));
		                    }
		                }
		            }
		        }
		    }
		} catch(Exception ex) {
		}
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
