/*
 * Lists four fixed comment rows in a ListView. onCreateView inflates the page, saves the activity
 * in the inherited context field and attaches the inner adapter. The adapter reads resImgFace,
 * resLevel and resComment in parallel by row index. The context has to be in place before the
 * first row is requested, because getView inflates rows and creates image views from it.
 */
package com.prisaLix.commentfrag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisaLix.base.BaseFragment;
import com.prisaLix.countrip.R;

public class GoodCommentFrag extends BaseFragment {
    private View view;
    ListView page_list;
    /**
     * Number of rows the adapter reports; keep it at or below the length of resLevel and
     * resComment, which getView indexes without checks.
     */
    int sumOfComment = 4;
    /**
     * Left empty, so no row gets a face image from it.
     */
    int[] resImgFace = new int[]{};
    String[] resLevel = new String[]{"路人甲", "一级吃货", "二级吃货", "二级吃货"};
    String[] resComment = new String[]{"本章内容是 好评android.widget.RatingBar，译为评分条，版本为Android 2.2 r1，翻译来自sampletranslator欢迎大家访问他们的博客：http://translator.example/、http://blog.csdn.net/sampleblogger，再次感谢sampletranslator期待你加入Android中文翻译组，联系我sampleuser@mail.example",
            "本章内容是 好评android.widget.RatingBar，译为评分条，版本为Android 2.2 r1，翻译来自sampletranslator欢迎大家访问他们的博客：http://translator.example/、http://blog.csdn.net/sampleblogger，再次感谢sampletranslator期待你加入Android中文翻译组，联系我sampleuser@mail.example",
            "本章内容是 好评android.widget.RatingBar，译为评分条，版本为Android 2.2 r1，翻译来自sampletranslator欢迎大家访问他们的博客：http://translator.example/、http://blog.csdn.net/sampleblogger，再次感谢sampletranslator期待你加入Android中文翻译组，联系我sampleuser@mail.example",
            "本章内容是 好评android.widget.RatingBar，译为评分条，版本为Android 2.2 r1，翻译来自sampletranslator欢迎大家访问他们的博客：http://translator.example/、http://blog.csdn.net/sampleblogger，再次感谢sampletranslator期待你加入Android中文翻译组，联系我sampleuser@mail.example"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanseState) {
        // Needed before the adapter is set, because row inflation in getView reads it.
        context = this.getActivity();
        view = inflater.inflate(R.layout.item_save_pagelist, container, false);
        page_list = (ListView) view.findViewById(R.id.page_list);
        page_list.setAdapter(new MyAllComApr());
        return view;
    }

    /**
     * Works from the row position alone and keeps no item objects.
     */
    private class MyAllComApr extends BaseAdapter {
        @Override
        public int getCount() {
            return sumOfComment;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, as no item objects back the rows.
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            // A recycled row keeps its inflated views and is only refilled.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_showcomment_listitem , null);
            }
            ImageView face = (ImageView)convertView.findViewById(R.id.face);
            TextView level = (TextView)convertView.findViewById(R.id.level);
            TextView date = (TextView)convertView.findViewById(R.id.date);
            TextView comment = (TextView)convertView.findViewById(R.id.comment);
            LinearLayout upload_img = (LinearLayout) convertView.findViewById(R.id.upload_img);

            // Skips the face when the array has no entry for this row; with four rows and an empty
            // array, every index fails the check.
            if (index < resImgFace.length)
                face.setImageDrawable(getImgResource(resImgFace[index]));
            level.setText(resLevel[index]);
            date.setText("2015-07-20");
            comment.setText(resComment[index]);
            // placeholder images, at most three per row
            for (int i = 0; i < sumOfComment; i++) {
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                ImageView img = new ImageView(context);
                img.setLayoutParams(lp1);
                img.setPadding(0, 0, 15, 0);
                if(upload_img.getChildCount()<3)
                    upload_img.addView(img);
            }

            // Set again on each bind so a clicked recycled view prints its current row index.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.out.println("item" + index);
                }
            });

            return convertView;
        }
    }
}
