/*
 * Shows an icon, a title and a message from homeobjectview_layout; AndroidAnnotations generates a
 * subclass that inflates the layout and fills the @ViewById fields.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.homeobjectview_layout)
public class HomeObjectView extends RelativeLayout {
	@ViewById(R.id.homeobjectview_icon)
	ImageView icon;
	@ViewById(R.id.homeobjectview_title)
	TextView title;
	@ViewById(R.id.homeobjectview_message)
	TextView message;

	public HomeObjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeObjectView(Context context) {
		super(context);
	}

	/**
	 * The fields are filled only after that inflation, so calls made before it find them null.
	 * updateMessage changes just the message line.
	 */
	public void setIconTexts(int icon, String title, String message){
		this.icon.setImageResource(icon);
		this.title.setText(title);
		this.message.setText(message);
	}
	
	public void updateMessage(String message){
		this.message.setText(message);
	}
}
