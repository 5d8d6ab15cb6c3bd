/*
 * Shows every image from all buckets returned by AlbumHelper in a three-column grid and lets the
 * user check images into the shared Bimp.tempSelectBitmap list, up to PublicWay.num of them.
 * MyGridApr binds each cell from dataList and reads the shared list to draw check marks, while
 * ChooseListener changes that list and refreshes the finish label and button states through
 * isShowOkBt. Full-size viewing and preview hand their list to GalleryActivityf through its static
 * dataList before starting it. Cancel and back clear the selection and finish every activity in
 * PublicWay.activityList, while finish closes only this screen and keeps the selection.
 */
package com.prisaLix.gallary;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.prisaLix.base.BaseActivity;
import com.prisaLix.countrip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是用于进行图片选择展示的界面
 *
 */
public class AlbumActivityf extends BaseActivity {
    private GridView myGrid;
    private Intent intent;
    private Button sure;
    private MyGridApr myGridApr;
    private RelativeLayout scan;
    private TextView top_title;
    private RelativeLayout cancle_btn;
    private TextView find_no;
    private AlbumHelper helper;
    private RelativeLayout album;
    /**
     * Images of all buckets flattened in bucket order, so a grid position indexes straight into
     * it.
     */
    private ArrayList<ImageItem> dataList;
    /**
     * Bucket list from the last init call, kept static so other classes can read it.
     */
    public static List<ImageBucket> contentList;
    private TextView txt_scan;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_album);//加布局
        // Registered so cancel and back can finish this screen together with the other picker
        // screens in the list.
        PublicWay.activityList.add(this);
        IntentFilter filter = new IntentFilter("data.broadcast.action");
        // This receiver is unregistered by cancel, finish and back, or else when the screen is destroyed.
        registerReceiver(broadcastReceiver, filter);
        // initActionBar assigns cancle_btn and album and findById assigns the other views; init
        // and setOnClickListener dereference them, so these two calls must come first.
        initActionBar();
        findById();
        init();
        setOnClickListener();
        isShowOkBt();
    }

    /**
     * Redraws the grid so getView re-reads Bimp.tempSelectBitmap and the check marks match the
     * current selection.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            myGridApr.notifyDataSetChanged();
        }
    };



    /** Unregisters the receiver once, whichever of cancel, finish, back or destroy comes first. */
    private void releaseReceiver() {
        // Nulling the field makes later calls no-ops, so for example finish followed by onDestroy
        // unregisters only once.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseReceiver();
        super.onDestroy();
    }

    private void init() {
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        contentList = helper.getImagesBucketList(true);
       dataList = new ArrayList<ImageItem>();
        // Buckets with 3 and 2 images give a dataList of 5, with the first bucket's images at
        // positions 0 to 2.
        for(int i = 0; i < contentList.size(); i++){
            dataList.addAll(contentList.get(i).imageList);
        }

        intent = getIntent();
        myGridApr = new MyGridApr();
        myGrid.setAdapter(myGridApr);
        // find_no is shown instead of the grid when dataList is empty.
        myGrid.setEmptyView(find_no);
        // The label reads the finish text followed by (selected/max), for example (2/9) with two
        // images chosen and a limit of nine.
        sure.setText(Res.getString("finish") +  "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num +")");
    }

    private void findById() {
        scan = (RelativeLayout) findViewById(R.id.scan);
        sure = (Button) findViewById(R.id.sure);
        find_no = (TextView)findViewById(R.id.find_no);
        myGrid = (GridView) findViewById(R.id.myGrid);
        txt_scan = (TextView) findViewById(R.id.txt_scan);

    }



    private void setOnClickListener() {
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel discards the selection and then finishes every registered activity, this
                // one included.
                Bimp.tempSelectBitmap.clear();
                releaseReceiver();
                for(int i=0; i<PublicWay.activityList.size();i++){
                    if (null != PublicWay.activityList.get(i)) {
                        PublicWay.activityList.get(i).finish();
                    }
                }
                overridePendingTransition(R.anim.slide_right_out, R.anim.slide_right_in);
            }
        });

        scan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Preview needs a non-empty selection; the viewer is given the live selection list
                // itself, starting at position 0, and the launching intent is reused to carry
                // these extras.
                if (Bimp.tempSelectBitmap.size()>0){
                    GalleryActivityf.dataList=Bimp.tempSelectBitmap;
                    intent.putExtra("position",0);
                    intent.putExtra("folderName","已选图片");
                    intent.setClass(AlbumActivityf.this, GalleryActivityf.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finish leaves Bimp.tempSelectBitmap intact, so the chosen images remain
                // available once this screen closes.
                releaseReceiver();
                finish();
                overridePendingTransition(R.anim.slide_right_out, R.anim.slide_right_in);
            }

        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reuses the launch intent, which still carries any extras a previous preview put
                // on it.
                intent.setClass(AlbumActivityf.this,ImageFilef.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });

    }
    /**
     * With a non-empty selection, preview and finish are clickable and highlighted and preview
     * shows the count; with an empty one both are greyed and not clickable.
     */
    public void isShowOkBt() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            sure.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            txt_scan.setText("预览(" + Bimp.tempSelectBitmap.size()+")");
            scan.setPressed(true);
            sure.setPressed(true);
            scan.setClickable(true);
            sure.setClickable(true);
            sure.setTextColor(Color.WHITE);
            txt_scan.setTextColor(Color.parseColor("#ff8200"));
        } else {
            sure.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            txt_scan.setText("预览");
            scan.setPressed(false);
            scan.setClickable(false);
            sure.setPressed(false);
            sure.setClickable(false);
            sure.setTextColor(Color.parseColor("#E1E0DE"));
            txt_scan.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    /**
     * Returns true only when the item was selected and has been removed, which lets the limit
     * branch in ChooseListener tell unchecking a chosen image apart from trying to add another
     * one.
     */
    private boolean removeOneData(ImageItem imageItem){
        boolean res = false;
        if (Bimp.tempSelectBitmap.contains(imageItem)){
            Bimp.tempSelectBitmap.remove(imageItem);
            sure.setText(Res.getString("finish")+ "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            res = true;
        }
        return res;
    }

    /**
     * 初始化标题
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_album_top);
        View view = actionBar.getCustomView();
        top_title = (TextView) view.findViewById(R.id.top_title);
        cancle_btn = (RelativeLayout) view.findViewById(R.id.cancle_btn);
        album = (RelativeLayout)view.findViewById(R.id.album);
        top_title.setText("全部照片");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like cancel: the selection is cleared and every registered activity is
        // finished; false is returned for every key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Bimp.tempSelectBitmap.clear();
            releaseReceiver();
            for(int i=0; i<PublicWay.activityList.size();i++){
                if (null != PublicWay.activityList.get(i)) {
                    PublicWay.activityList.get(i).finish();
                }
            }
            overridePendingTransition(R.anim.slide_right_out, R.anim.slide_right_in);
            return false;
        }
        return false;

    }

    @Override
    protected void onRestart() {
        // Coming back from the viewer or album list, the selection may have changed, so the button
        // states are recomputed.
        isShowOkBt();
        super.onRestart();
    }

    private class MyGridApr extends BaseAdapter {
        final  String TAG = getClass().getSimpleName();

        /**
         * getView tags each ImageView with its imagePath; a bitmap that arrives after the cell was
         * recycled for another path no longer matches the tag and is only logged.
         */
        BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
                if (imageView != null && bitmap != null) {
                    String url = (String) params[0];
                    if (url != null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        Log.e(TAG, "callback, bmp not match");
                    }
                } else {
                    Log.e(TAG, "callback, bmp null");
                }
            }
        };
        private Context mContext;
        BitmapCache cache;
        private ArrayList<ImageItem> selectedDataList;
        private DisplayMetrics dm;
        public MyGridApr() {
            cache = new BitmapCache();
            mContext = AlbumActivityf.this;
            // Holds the same list object as Bimp.tempSelectBitmap, so selection changes show on
            // the next bind.
            this.selectedDataList =  Bimp.tempSelectBitmap;
            dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
        }

        public int getCount() {
            return dataList.size();
        }

        public Object getItem(int arg0) {
            return dataList.get(arg0);
        }

        public long getItemId(int arg0) {
            return 0;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_album, null);
                viewHolder.bg = (RelativeLayout) convertView.findViewById(R.id.bg);
                viewHolder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
                viewHolder.choosedbt = (ImageView) convertView.findViewById(R.id.choosedbt);
                viewHolder.toggle_button = (ToggleButton) convertView.findViewById(R.id.toggle_button);
                // Cells are square, with side getWith in pixels.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(getWith(), getWith());
                convertView.setLayoutParams(lp);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String path;
            // A position past the end of dataList, or a path containing camera_default, gets the
            // plugin_camera_no_pictures drawable instead of a loaded bitmap.
            if (dataList != null && dataList.size() >position)
                path = dataList.get(position).imagePath;
            else
                path = "camera_default";

            if (path.contains("camera_default")) {
                viewHolder.image_view.setImageResource(Res.getDrawableID("plugin_camera_no_pictures"));
            } else {
                ImageItem item = dataList.get(position);
                // The tag must be set before displayBmp so the callback can check it.
                viewHolder.image_view.setTag(item.imagePath);
                cache.displayBmp(viewHolder.image_view, item.thumbnailPath, item.imagePath, callback);
            }
            viewHolder.toggle_button.setTag(position);
            viewHolder.image_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //查看大图
                    GalleryActivityf.dataList = dataList;
                    Intent intent = new Intent();

                    String folderName = "全部图片";
                    intent.putExtra("folderName", folderName);
                    intent.putExtra("position", position);

                    intent.setClass(AlbumActivityf.this, GalleryActivityf.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            });
            // A new listener is set on each bind so a recycled cell acts on its current position.
            viewHolder.toggle_button.setOnClickListener( new ChooseListener(viewHolder.choosedbt, viewHolder.bg, position));
            // The checked look is rebuilt from the selection on every bind because a recycled view
            // keeps the state of the cell it showed before.
            if (selectedDataList.contains(dataList.get(position))) {
                viewHolder.toggle_button.setChecked(true);
                viewHolder.bg.setBackgroundResource(R.drawable.plugin_camera_choose_back);
                viewHolder.choosedbt.setImageResource(R.drawable.selected);
            } else {
                viewHolder.toggle_button.setChecked(false);
                viewHolder.bg.setBackgroundResource(R.color.none_color);
                viewHolder.choosedbt.setImageResource(R.drawable.unselected);
            }
            return convertView;
        }

        private class ViewHolder {
            public RelativeLayout bg;
            public ImageView image_view;
            ToggleButton toggle_button;
            public ImageView choosedbt;
        }

        public int dipToPx(int dip) {
            // Rounds to nearest: 28 dp at density 2.0 gives 56.5, cast down to 56.
            return (int) (dip * dm.density + 0.5f);
        }

        public int getWith(){
            int screenWidth=dm.widthPixels;
            // A 1080-pixel screen at density 3.0 takes 84 pixels off for 28 dp, leaving (1080 -
            // 84) / 3 = 332 pixels per cell.
            int itemWith=(screenWidth-dipToPx(28))/3;
            return itemWith;
        }


        /**
         * Handles a tap on a cell's toggle, keeping the shared selection, the cell's look and the
         * finish label in step.
         */
        private class ChooseListener implements View.OnClickListener{

            private ToggleButton toggleButton;
            ImageView choosedbt;
            RelativeLayout bg;
            int position;

            public ChooseListener(ImageView choosedbt, RelativeLayout bg, int position) {
                this.choosedbt = choosedbt;
                this.bg = bg;
                this.position = position;
            }


            @Override
            public void onClick(View v) {
                // The ToggleButton has already flipped its checked state before this listener
                // runs, so isChecked below gives the state the user asked for.
                if (v instanceof ToggleButton){
                    toggleButton = (ToggleButton) v;
                }

                if (dataList == null || position >= dataList.size())
                    return;

                // At the limit the cell is always drawn unchecked; with a limit of 9 and 9 chosen,
                // tapping a chosen image removes it, leaving 8, while tapping another one only
                // shows a toast.
                if ( Bimp.tempSelectBitmap.size() >= PublicWay.num ){
                    toggleButton.setChecked(false);
                    bg.setBackgroundResource(R.color.none_color);
                    choosedbt.setImageResource(R.drawable.unselected);
                    if (!removeOneData(dataList.get(position)))
                        Toast.makeText(AlbumActivityf.this, Res.getString("only_choose_num"), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (toggleButton.isChecked()){
                    bg.setBackgroundResource(R.drawable.plugin_camera_choose_back);
                    choosedbt.setImageResource(R.drawable.selected);
                    // Adding here cannot pass the limit, because the branch above returns whenever
                    // the selection is already full.
                    Bimp.tempSelectBitmap.add(dataList.get(position));
                    sure.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
                }else {
                    Bimp.tempSelectBitmap.remove(dataList.get(position));
                    bg.setBackgroundResource(R.color.none_color);
                    choosedbt.setImageResource(R.drawable.unselected);
                    sure.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
                }

                // Recomputed after every change so preview and finish become disabled when the
                // last image is unchecked.
                isShowOkBt();
            }
        }
    }
}
