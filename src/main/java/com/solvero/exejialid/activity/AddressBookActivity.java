/*
 * Shows a contact list of coaches fetched from the server. It is sorted by the pinyin initial of
 * each name, has a side letter bar for jumping, and has a separate search mode. getCoachBook
 * fetches the list, rewrites the DBHelper table with each coach and the pinyin of the name, then
 * calls setAdapter. setAdapter tags each entry with a sort letter through filledData, sorts the
 * list and installs a new ListAdapter. Search queries the database table, not the in-memory list,
 * so it only sees what the last non-empty load stored. Tapping a main-list row opens
 * AddressBookDetailsActivity with that coach record.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.adapter.AddressBookAdapter;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.model.AddressBookModel;
import com.solvero.exejialid.util.CharacterParser;
import com.solvero.exejialid.util.DBHelper;
import com.solvero.exejialid.util.PinyinComparator;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.MySwipeRefreshLayout;
import com.solvero.exejialid.widget.SideBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 教练通讯录
 */

public class AddressBookActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Turns coach names into pinyin in filledData. The first letter of the pinyin decides each
     * row's section.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private ImageButton feed_beak;
    private EditText addbook_item_search_edit;
    private ListView list_view, search_listview;
    /**
     * This stays null until the first load that returns coaches. The side bar handler returns
     * early while it is null.
     */
    private ListAdapter mListAdapter;
    /**
     * This starts empty, then becomes the server list, which setAdapter sorts in place. The item
     * click handler reads rows from it by position.
     */
    private List<AddressBookModel.ListBean> coachList;
    private Context mcontext;
    AddressBookModel addressBookModel;
    /**
     * The local table is cleared and refilled on each load that returns coaches, and queried on
     * each search keystroke.
     */
    private DBHelper mHelper;
    private AddressBookAdapter maddressBookAdapter;
    private TextView addbook_item_search_txt;
    private RelativeLayout addbook_item_search_lin, addbook_item_search_erl;
    private SideBar letterListView;
    /**
     * Pull-to-refresh is switched on only while the main list is scrolled to its top, and always
     * off in search mode.
     */
    private MySwipeRefreshLayout swipeRefreshLayout;//刷新控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        mcontext=this;
        // The helper is created before init() because the search watcher set up there queries it.
        mHelper = new DBHelper(mcontext);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar mode is applied again on each resume, so it is restored when the user
        // returns from another screen.
        Util.setMiuiStatusBarDarkMode(this,true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    private void init() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        feed_beak = ((ImageButton ) findViewById(R.id.feed_beak));
        addbook_item_search_txt=(TextView)findViewById(R.id.addbook_item_search_txt);
        addbook_item_search_lin=(RelativeLayout)findViewById(R.id.addbook_item_search_lin);
        addbook_item_search_edit=(EditText)findViewById(R.id.addbook_item_search_edit);
        addbook_item_search_erl=(RelativeLayout)findViewById(R.id.addbook_item_search_erl);
        search_listview=(ListView)findViewById(R.id.search_listview);
        maddressBookAdapter=new AddressBookAdapter(mcontext);
        search_listview.setAdapter(maddressBookAdapter);
        //刷新
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A refresh passes false, so the callbacks stop the swipe spinner instead of
                // closing a dialog.
                getCoachBook(false);
            }
        });
        letterListView = (SideBar) findViewById(R.id.MyLetterListView01);
        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // This runs only when the scroll state changes. Refresh is allowed only when row 0
                // is the first visible row, so a downward pull in mid-list scrolls the list
                // instead of reloading.
                if(list_view.getFirstVisiblePosition() == 0){
                    swipeRefreshLayout.setEnableRefresh(true);
                }else{
                    swipeRefreshLayout.setEnableRefresh(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        feed_beak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Initial state: only the tappable search bar shows. The input row and the results list
        // stay hidden until it is tapped.
        addbook_item_search_erl.setVisibility(View.VISIBLE);
        addbook_item_search_lin.setVisibility(View.GONE);
        search_listview.setVisibility(View.GONE);
        addbook_item_search_erl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering search mode hides the main list and the letter bar, and disables
                // refresh so a swipe over the results does not reload.
                addbook_item_search_erl.setVisibility(View.GONE);
                addbook_item_search_lin.setVisibility(View.VISIBLE);
                search_listview.setVisibility(View.VISIBLE);
                letterListView.setVisibility(View.GONE);
                list_view.setVisibility(View.GONE);
                swipeRefreshLayout.setEnableRefresh(false);
            }
        });
        addbook_item_search_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving search mode restores the main list and bar, empties the search results
                // and enables refresh again.
                addbook_item_search_erl.setVisibility(View.VISIBLE);
                addbook_item_search_lin.setVisibility(View.GONE);
                search_listview.setVisibility(View.GONE);
                letterListView.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.VISIBLE);
                maddressBookAdapter.clearGroup();
                swipeRefreshLayout.setEnableRefresh(true);
            }
        });
        // 设置右侧触摸监听
        letterListView
                .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // 数据尚未加载时没有列表适配器
                        if (mListAdapter == null) {
                            return;
                        }
                        // 该字母首次出现的位置
                        int position = mListAdapter.getPositionForSection(s.charAt(0));
                        // A result of -1 means no coach has that letter, so the list stays where
                        // it is.
                        if (position != -1) {
                            list_view.setSelection(position);
                        }
                    }
                });
        coachList = new ArrayList<>();
        addbook_item_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text runs no query, so the last results stay on screen until new text is
                // typed.
                if(s.toString()!=null&&!"".equals(s.toString())){
                    // Matches come from the table filled by the last successful load, so coaches
                    // added on the server appear only after a reload.
                    List<AddressBookModel.ListBean> results= mHelper.getResultCityList(s.toString());
                    maddressBookAdapter.addGroup(results,true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mcontext, AddressBookDetailsActivity.class);
                Bundle bundle=new Bundle();
                // The position indexes coachList. After setAdapter this is the same sorted list
                // the adapter shows, so the row and the record match.
                bundle.putSerializable("addressBookModel",coachList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The first load uses the blocking dialog rather than the swipe spinner.
        getCoachBook(true);
    }
    /**
     * 所有数据
     *
     */
    private void setAdapter(List<AddressBookModel.ListBean> lists) {
        // filledData changes the entries in place and returns the same list. The sort below then
        // reorders that list, so the server model's list is reordered with it.
        coachList = filledData(lists);
        // 根据a-z进行排序源数据
        Collections.sort(coachList, pinyinComparator);
        // Each load builds a new adapter over the sorted list. Rows, section headers and letter
        // jumps all read this same list object.
        mListAdapter = new ListAdapter(this, coachList);
        list_view.setAdapter(mListAdapter);
    }

    /**
     * 网络获取
     */
    private void getCoachBook(final boolean isFirstLoad){
        // isFirstLoad true means the first load, which uses a blocking dialog. False means
        // pull-to-refresh, which uses the swipe spinner. Every path below closes whichever one was
        // opened.
        if (isFirstLoad)
            showDialog("正在加载数据 ...");
        // Offline, the open indicator is closed at once and no request is sent.
        if(Util.CheckNetwork(mcontext)){
            com.solvero.exejialid.api.Retrofit.getApiService().getCoachAddressBook("").enqueue(new retrofit.Callback<AddressBookModel>() {
                @Override
                public void onResponse(Response<AddressBookModel> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        // The indicator is closed before the body is checked, so it closes
                        // whatever status comes back.
                        if(isFirstLoad){
                            closeDialog();
                        }else{
                            swipeRefreshLayout.setRefreshing(false);//刷新的状态
                        }
                        addressBookModel=response.body();
                        if(addressBookModel.getStatus()==0){
                            // When the list is null or empty, nothing changes. The table and the
                            // displayed list keep their previous contents.
                            if (addressBookModel.getList() != null && addressBookModel.getList().size() > 0) {
                                // The table is cleared only once new data is in hand. Each coach
                                // is then stored with the pinyin of the name, which search relies
                                // on.
                                mHelper.ClearTable();
                                for (int i = 0; i < addressBookModel.getList().size(); i++) {
                                    addressBookModel.getList().get(i).setCity_name_pingyi(Util.getPingYin(addressBookModel.getList().get(i).getCoach_name()));
                                    mHelper.AddressBookInfoInsert(addressBookModel.getList().get(i));
                                }
                                coachList=addressBookModel.getList();
                                setAdapter(coachList);
                            }
                        }else if(addressBookModel.getStatus()==-10000){
                            Toast.makeText(mcontext, addressBookModel.getMsg(),Toast.LENGTH_SHORT).show();
                            mcontext.getSharedPreferences("system", Context.MODE_PRIVATE).edit().clear().commit();
                            MyApplication.rector = null;
                            Intent intent = new Intent(mcontext, LoginActivity.class);
                            intent.putExtra("source", 1);
                            startActivity(intent);
                        }else{
                            Toast.makeText(mcontext, addressBookModel.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-200 reply closes the indicator and shows a generic message.
                        // Previous data stays.
                        if(isFirstLoad){
                            closeDialog();
                        }else{
                            swipeRefreshLayout.setRefreshing(false);//刷新的状态
                        }
                        Toast.makeText(mcontext, "数据加载失败！",Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Throwable e) {
                    if(isFirstLoad){
                        closeDialog();
                    }else{
                        swipeRefreshLayout.setRefreshing(false);//刷新的状态
                    }
                    Toast.makeText(mcontext, e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            if(isFirstLoad){
                closeDialog();
            }else{
                swipeRefreshLayout.setRefreshing(false);//刷新的状态
            }
            Toast.makeText(mcontext, "网络链接失败，请检查网络！",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 为ListView填充数据
     *
     */
    private List<AddressBookModel.ListBean> filledData(List<AddressBookModel.ListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i).getCoach_name());
            // The sort letter is the first pinyin character, upper-cased. For example, pinyin
            // "zhang" gives "Z". A first character that is not A–Z after upper-casing is grouped
            // under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                list.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                list.get(i).setSortLetters("#");
            }
        }
        return list;

    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Draws one row per coach. A letter header appears only on the first row of each letter group,
     * which works because the list is sorted by sort letter.
     */
    public class ListAdapter extends BaseAdapter {

        private List<AddressBookModel.ListBean> list = null;

        private LayoutInflater inflater;
        /**
         * One holder field is shared by all rows. It is reassigned on every getView call, so it is
         * valid only within that call.
         */
        ViewHolder holder;
        private Context context;
        private DisplayImageOptions mOptions;

        public ListAdapter(Context mContext, List<AddressBookModel.ListBean> list) {
            this.inflater = LayoutInflater.from(mContext);
            // The adapter keeps the list it was given and reads from it on every call.
            this.list = list;
            this.context=mContext;
            //显示图片的配置
            mOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.moren)    //加载图片时的图片
                    .showImageForEmptyUri(R.drawable.moren)  //没有图片资源时的默认图片
                    .showImageOnFail(R.drawable.moren)       //加载失败时的图片
                    .cacheInMemory(true)                   //启用内存缓存
                    .cacheOnDisk(true)                     //启用外存缓存
                    .displayer(new RoundedBitmapDisplayer(300))      //设置成圆角图片
                    .build();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.addressbook_item, null);
                holder = new ViewHolder();
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.arrang_item_head_img = (ImageView) convertView.findViewById(R.id.arrang_item_head_img);
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(list.get(position).getSortLetters());
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            holder.name.setText(list.get(position).getCoach_name());
            // A missing or failed photo falls back to the moren drawable, drawn with rounded
            // corners.
            ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.arrang_item_head_img, mOptions);
            return convertView;
        }
        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            // Returns the character code of the first sort letter, for example 'A' gives 65 and
            // '#' gives 35. This is what getPositionForSection compares against.
            return list.get(position).getSortLetters().charAt(0);
        }
        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int section) {
            // A linear scan from the top that returns the first match. getView calls it for every
            // row drawn, and the side bar calls it on every letter touch.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters().toUpperCase();
                char firstChar = sortStr.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            // -1 means no entry starts with this letter. The side bar handler checks for it.
            return -1;
        }
        private class ViewHolder {
            LinearLayout ll_item;
            ImageView arrang_item_head_img;
            TextView alpha;
            TextView name;
        }
    }
}
