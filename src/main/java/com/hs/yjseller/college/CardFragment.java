/*
 * Shows a single article card from the CollegeCardObject stored in its arguments. Tapping the
 * card, or the more button, sets the holder's from-card flag and opens CollegeArticleActivity.
 * That screen then picks the article by card position.
 */
package com.hs.yjseller.college;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.CollegeCardObject;
import com.hs.yjseller.holders.CollegeHolder;
import com.hs.yjseller.utils.ImageLoaderUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.cardfragment_layout)
public class CardFragment extends BaseFragment {

	/**
	 * Argument key under which getInstance stores the card and init reads it.
	 */
	public static final String CARD_OBJECT="cardobject";

	@ViewById(R.id.cardfragment_readcount)
	TextView readcount;

	@ViewById(R.id.cardfragment_title)
	TextView title;

	@ViewById(R.id.cardfragment_author)
	TextView author;

	@ViewById(R.id.cardfragment_content)
	TextView content;

	@ViewById(R.id.cardfragment_image)
	ImageView image;

    private CollegeCardObject object;

	@AfterViews
	void init(){
		// Expects the arguments set by getInstance; the object must be present before any field is
		// read.
		object=(CollegeCardObject)getArguments().getSerializable(CARD_OBJECT);
		title.setText(object.getTitle());
		readcount.setText(getString(R.string.yueduliang)+object.getReadcount());

		ImageLoaderUtil.display(getActivity(),object.getImageUrl(),image);

        // The article body is HTML and is rendered as styled text.
        content.setText(Html.fromHtml(object.getContent()));
		author.setText(object.getAuthor());
	}


	public static CardFragment getInstance(CollegeCardObject collegeCardObject){
		// Builds the AndroidAnnotations subclass, which binds the @ViewById fields and runs init.
		CardFragment cardFragment=new CardFragment_();
		Bundle bundle=new Bundle();
		bundle.putSerializable(CARD_OBJECT,collegeCardObject);
		cardFragment.setArguments(bundle);
		return cardFragment;
	}


	@Click(R.id.cardfragment_layout)
	void next(){
		CollegeHolder.getHolder().setFromCard(true);
		Intent intent=new Intent(getActivity(),CollegeArticleActivity.class);
		startActivity(intent);
	}

	@Click(R.id.cardfragment_more)
	void next2(){
		CollegeHolder.getHolder().setFromCard(true);
		Intent intent=new Intent(getActivity(),CollegeArticleActivity.class);
		startActivity(intent);
	}



}
