/*
 * Reads one coach record from the intent in onCreate and then fills the layout from it in init().
 * The record is fetched before init() runs, because init() reads from it right away. All clicks go
 * through onClick, which dispatches by view id. Back finishes the screen, and the two action rows
 * pass the coach's phone number to Util for an SMS or a call.
 */
package com.solvero.exejialid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.AddressBookModel;
import com.solvero.exejialid.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 教练通讯录
 */

public class AddressBookDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows one coach's photo, name and phone number, with shortcuts to send an SMS or call. It
     * needs the "addressBookModel" extra. Without that extra, init() throws on the first getter
     * call.
     */
    private ImageView user_head_img;
    private TextView user_head_txt,user_phone_txt;
    private LinearLayout user_note_lin,user_phone_lin;
    /**
     * This is the record sent by the list screen. Every view and action here reads from this one
     * object, which is never reloaded.
     */
    private AddressBookModel.ListBean addBookModel;
    private DisplayImageOptions mOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressbookdetails);
        // The key must match the one used by the caller, AddressBookActivity. Under a different
        // key this returns null.
        addBookModel=(AddressBookModel.ListBean) getIntent().getSerializableExtra("addressBookModel");
        //显示图片的配置
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren)    //加载图片时的图片
                .showImageForEmptyUri(R.drawable.moren)  //没有图片资源时的默认图片
                .showImageOnFail(R.drawable.moren)       //加载失败时的图片
                .cacheInMemory(true)                   //启用内存缓存
                .cacheOnDisk(true)                     //启用外存缓存
                .displayer(new RoundedBitmapDisplayer(300))      //设置成圆角图片
                .build();
        // init() must run after mOptions is built, because it loads the photo with those options.
        init();
    }
    private void init() {
        user_head_img=(ImageView)findViewById(R.id.user_head_img);
        user_head_txt=(TextView)findViewById(R.id.user_head_txt);
        user_phone_txt=(TextView)findViewById(R.id.user_phone_txt);
        user_note_lin=(LinearLayout)findViewById(R.id.user_note_lin);
        user_phone_lin=(LinearLayout)findViewById(R.id.user_phone_lin);
        // The photo uses the rounded options. The moren drawable is shown while loading, for an
        // empty URI and on failure.
        ImageLoader.getInstance().displayImage(addBookModel.getImage(), user_head_img, mOptions);
        user_head_txt.setText(addBookModel.getCoach_name());
        user_phone_txt.setText(addBookModel.getCoach_phone());
        findViewById(R.id.addbook_back).setOnClickListener(this);
        user_note_lin.setOnClickListener(this);
        user_phone_lin.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addbook_back:
                finish();
                break;
            case R.id.user_note_lin:
                // Both actions use the same phone number that is shown on screen, read again from
                // the record at click time.
                Util.doSendSMSTo(addBookModel.getCoach_phone(),"",this);
                break;
            case R.id.user_phone_lin:
                // Util.callPhone gets the activity as its context along with the number.
                Util.callPhone(addBookModel.getCoach_phone(),this);
                break;
        }
    }
}
