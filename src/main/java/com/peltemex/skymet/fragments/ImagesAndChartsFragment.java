/*
 * Shows one image with a caption. The content string set by newInstance or restored from saved
 * state is handed to Picasso as the image to load into the layout, and the title fills the caption
 * text.
 */
package com.peltemex.skymet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltemex.skymet.R;
import com.peltemex.skymet.interfaces.BasicFragmentInitializations;
import com.squareup.picasso.Picasso;

public final class ImagesAndChartsFragment extends Fragment implements BasicFragmentInitializations{
    private static final String KEY_CONTENT = "TestFragment:Content";
    private static final String KEY_TITLE = "TestFragment:Title";
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Values are set directly on the fields rather than through arguments. Both are written in
     * onSaveInstanceState and read back in onCreate.
     */
    public static ImagesAndChartsFragment newInstance(String content, String title) {
        ImagesAndChartsFragment fragment = new ImagesAndChartsFragment();

        fragment.mContent = content;
        fragment.title = title;
        return fragment;
    }

    String title;
    /**
     * Placeholder content kept when neither newInstance nor saved state supplies a value.
     */
    private String mContent = "???";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a first creation there is no bundle, so the values given to newInstance stay in
        // place; the title is only read when the content key is present.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
            title = savedInstanceState.getString(KEY_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return initView(inflater);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
        outState.putString(KEY_TITLE, title);
    }

    @Override
    public View initView(LayoutInflater inflater) {

        new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.on_loading_big)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(false)
                .build();
        View view = inflater.inflate(R.layout.fragment_image_chart,null);
        try {
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_webcam_detail);
            // Picasso scales the image to fill 600 by 600 pixels and crops the overflow from the
            // center, showing the loading drawable until the image arrives.
            Picasso.get()
                    .load(mContent)
                    .resize(600,600)
                    .centerCrop()
                    .placeholder(R.drawable.on_loading_big)
                    .into(iv_image);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(title);

        } catch (Exception e) {
            // Any exception while binding is printed and the inflated view is still returned, so
            // the layout appears with the failed part left unset.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void loadData() {

    }


}
