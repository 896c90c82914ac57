/*
 * Shows pass statistics as a fixed list of four rows, one per kemu id 1 to 4. Each row pairs a
 * two-slice pie chart with text fields. The constructor builds the four models once, with their
 * icon and color resources. updateKemuInfo then fills in the counts from a PassRate.DataBean, or
 * clears them when the data is null, and notifies the list. getView binds each model into a
 * recycled row and redraws its pie through setPieChart, which styles the chart and then calls
 * setPieChartData. Any count or rate that has not been filled in shows as "-" in the text and as a
 * zero slice in the pie.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.PassRate;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过率
 */
public class PassRateAdapter extends BaseAdapter {
    /**
     * Used to resolve the drawable and color resource ids in getView and setPieChartData.
     */
    private Context context;

    /**
     * Holds exactly four models, built once in the constructor in id order 1 to 4. updateKemuInfo
     * changes these models in place and never adds or removes one, so getCount always returns 4.
     */
    private List<KemuPieModel> kemuPieModelList;

    public PassRateAdapter(Context context) {
        this.context = context;
        kemuPieModelList = new ArrayList<>();
        // Fills the list inside the constructor, so it is complete before any view can ask for a
        // row.
        init();
    }

    private void init() {
        // Builds one model per id: i from 0 to 3 gives ids 1 to 4, so each switch case runs
        // exactly once. The count and rate fields stay null until updateKemuInfo supplies data.
        for (int i = 0; i < 4; i++) {
            KemuPieModel pieModel = new KemuPieModel();
            pieModel.setKemuId(i + 1);
            switch (pieModel.getKemuId()) {
                case 1:
                    pieModel.setPassIconRes(R.drawable.kaoshi_lv_kemu1_passed_circle);
                    pieModel.setPassColorRes(R.color.kemu1_pass_color);
                    break;
                case 2:
                    pieModel.setPassIconRes(R.drawable.kaoshi_lv_kemu2_passed_circle);
                    pieModel.setPassColorRes(R.color.kemu2_pass_color);
                    break;
                case 3:
                    pieModel.setPassIconRes(R.drawable.kaoshi_lv_kemu3_passed_circle);
                    pieModel.setPassColorRes(R.color.kemu3_pass_color);
                    break;
                case 4:
                    pieModel.setPassIconRes(R.drawable.kaoshi_lv_kemu4_passed_circle);
                    pieModel.setPassColorRes(R.color.kemu4_pass_color);
                    break;
            }
            kemuPieModelList.add(pieModel);
        }
    }

    /**
     * Row model: fixed icon and color resource ids for its id, plus nullable counts and rate text.
     * A null value means no data yet and is shown as "-" in the text and as 0 in the pie.
     */
    private class KemuPieModel {
        private int kemuId;//科目id
        private int passIconRes;//图
        private int passColorRes;//颜色

        private Integer kemu_passnum;//通过人数
        private Integer kemu_nopassnum;//未通过人数
        private Integer kemu_total;//参考总人数
        private String kemu_lv;//通过率

        public int getPassColorRes() {
            return passColorRes;
        }

        public void setPassColorRes(int passColorRes) {
            this.passColorRes = passColorRes;
        }

        public int getKemuId() {
            return kemuId;
        }

        public void setKemuId(int kemuId) {
            this.kemuId = kemuId;
        }

        public Integer getKemu_passnum() {
            return kemu_passnum;
        }

        public void setKemu_passnum(Integer kemu_passnum) {
            this.kemu_passnum = kemu_passnum;
        }

        public Integer getKemu_nopassnum() {
            return kemu_nopassnum;
        }

        public void setKemu_nopassnum(Integer kemu_nopassnum) {
            this.kemu_nopassnum = kemu_nopassnum;
        }

        public Integer getKemu_total() {
            return kemu_total;
        }

        public void setKemu_total(Integer kemu_total) {
            this.kemu_total = kemu_total;
        }

        public String getKemu_lv() {
            return kemu_lv;
        }

        public void setKemu_lv(String kemu_lv) {
            this.kemu_lv = kemu_lv;
        }


        public int getPassIconRes() {
            return passIconRes;
        }

        public void setPassIconRes(int passIconRes) {
            this.passIconRes = passIconRes;
        }

    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        PieChart pieChart;
        TextView kemuTxt;
        TextView kemu_icon1;
        TextView kemu_passnum;//通过人数
        TextView kemu_nopassnum;//未通过人数
        TextView kemu_total;//参考总人数
        TextView kemu_lv;//通过率
    }

    @Override
    public int getCount() {

        return kemuPieModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return kemuPieModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the rows never move, so the row for id k always has id
        // k-1.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the layout and finds the children only for a new row; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kaoshi_lv_item, null);
            holder.pieChart = (PieChart) convertView.findViewById(R.id.pieChart);
            holder.kemuTxt = (TextView) convertView.findViewById(R.id.kemuTxt);
            holder.kemu_icon1 = (TextView) convertView.findViewById(R.id.kemu_icon1);
            holder.kemu_passnum = (TextView) convertView.findViewById(R.id.kemu_passnum);
            holder.kemu_nopassnum = (TextView) convertView.findViewById(R.id.kemu_nopassnum);
            holder.kemu_total = (TextView) convertView.findViewById(R.id.kemu_total);
            holder.kemu_lv = (TextView) convertView.findViewById(R.id.kemu_lv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field below is set on every call, "-" included, so a recycled row never shows
        // values left from the row it last displayed.
        KemuPieModel pieModel = kemuPieModelList.get(position);
        String kemuTitle = "";
        switch (pieModel.getKemuId()) {
            case 1:
                kemuTitle = "科目一";
                break;
            case 2:
                kemuTitle = "科目二";
                break;
            case 3:
                kemuTitle = "科目三";
                break;
            case 4:
                kemuTitle = "科目四";
                break;

        }
        holder.kemuTxt.setText(kemuTitle);
        // Rebuilds the chart data on each bind, because a recycled PieChart still holds the
        // previous row's entries until setData replaces them.
        setPieChart(holder.pieChart, pieModel);
        holder.kemu_icon1.setBackground(context.getResources().getDrawable(pieModel.getPassIconRes()));
        holder.kemu_passnum.setText(pieModel.getKemu_passnum() == null ? "-" : pieModel.getKemu_passnum().toString());
        holder.kemu_nopassnum.setText(pieModel.getKemu_nopassnum() == null ? "-" : pieModel.getKemu_nopassnum().toString());
        holder.kemu_total.setText(pieModel.getKemu_total() == null ? "-" : pieModel.getKemu_total().toString());
        // The rate text already ends in "%", which updateKemuInfo appends, so it is shown as
        // stored.
        holder.kemu_lv.setText(pieModel.getKemu_lv() != null ? pieModel.getKemu_lv() : "-");
        return convertView;
    }


    /**
     * 设置图表数据及样式
     */
    public void setPieChart(PieChart pieChart, KemuPieModel pieModel) {
        // Configures a static chart for a list row: no description, no slice labels, no rotation,
        // no tap highlighting and no legend. The row therefore shows only the two colored slices
        // and the center text.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        // The center text is HTML: a label, a line break, the total in an enlarged blue span, then
        // a unit. For a total of 40 the enlarged span reads 40; a null total shows "-" there
        // instead.
        pieChart.setCenterText(Html.fromHtml("参考总人数<br/>" + "<font color='#479FEB'><big>" + (pieModel.getKemu_total() == null ? "-" : pieModel.getKemu_total()) + "</big></font>" + "人"));
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(-90);
        pieChart.setUsePercentValues(false);

        pieChart.setDrawSliceText(false);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        // Data is applied after all the styling, and setPieChartData ends with invalidate, so the
        // styling and the data appear together in one redraw.
        setPieChartData(pieChart, pieModel);
    }

    /**
     * 设置图表数据
     */
    private void setPieChartData(PieChart chart, KemuPieModel pieModel) {
        // Two entries in a fixed order: passed, then not passed, with a null count becoming 0.
        // With 30 passed and 10 not passed, the slices cover 75% and 25% of the circle. If both
        // counts are 0 or null, both slices are 0.
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(pieModel.getKemu_passnum() == null ? 0 : pieModel.getKemu_passnum(), ""));
        entries.add(new PieEntry(pieModel.getKemu_nopassnum() == null ? 0 : pieModel.getKemu_nopassnum(), ""));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);
        // Colors match the entries by index: the row's own pass color goes to the passed slice,
        // and the shared not-passed color goes to the second slice.
        dataSet.setColors(context.getResources().getColor(pieModel.getPassColorRes()), context.getResources().getColor(R.color.kemu_nopass_color));
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.DKGRAY);
        // Value labels on the slices are turned off; the row's text fields show the numbers and
        // the rate instead.
        data.setDrawValues(false);
        chart.setData(data);
        // undo all highlights
        chart.highlightValues(null);
        chart.invalidate();
    }

    /**
     * With null data, every model is reset to null, so every row shows "-" and empty slices.
     * Otherwise each model copies the fields for its own id. Both paths end in
     * notifyDataSetChanged, so the visible rows rebind.
     */
    public void updateKemuInfo(PassRate.DataBean data) {

        if (data == null) {
            for (KemuPieModel pieModel : kemuPieModelList) {
                pieModel.setKemu_lv(null);
                pieModel.setKemu_nopassnum(null);
                pieModel.setKemu_total(null);
                pieModel.setKemu_passnum(null);
            }
        } else {
            for (KemuPieModel pieModel : kemuPieModelList) {
                switch (pieModel.getKemuId()) {
                    case 1:
                        // The total is derived as passed plus not passed, for example 30 + 10 =
                        // 40. The rate text gets "%" appended, so a rate string of 75 is shown as
                        // 75%. The same pattern repeats for ids 2 to 4.
                        pieModel.setKemu_total(data.getKm1PassStudent() + data.getNotKm1PassStudent());
                        pieModel.setKemu_passnum(data.getKm1PassStudent());
                        pieModel.setKemu_nopassnum(data.getNotKm1PassStudent());
                        pieModel.setKemu_lv(data.getKm1PassRateStr() + "%");
                        break;
                    case 2:
                        pieModel.setKemu_total(data.getKm2PassStudent() + data.getNotKm2PassStudent());
                        pieModel.setKemu_passnum(data.getKm2PassStudent());
                        pieModel.setKemu_nopassnum(data.getNotKm2PassStudent());
                        pieModel.setKemu_lv(data.getKm2PassRateStr() + "%");
                        break;
                    case 3:
                        pieModel.setKemu_total(data.getKm3PassStudent() + data.getNotKm3PassStudent());
                        pieModel.setKemu_passnum(data.getKm3PassStudent());
                        pieModel.setKemu_nopassnum(data.getNotKm3PassStudent());
                        pieModel.setKemu_lv(data.getKm3PassRateStr() + "%");
                        break;
                    case 4:
                        pieModel.setKemu_total(data.getKm4PassStudent() + data.getNotKm4PassStudent());
                        pieModel.setKemu_passnum(data.getKm4PassStudent());
                        pieModel.setKemu_nopassnum(data.getNotKm4PassStudent());
                        pieModel.setKemu_lv(data.getKm4PassRateStr() + "%");
                        break;

                }
            }
        }
        notifyDataSetChanged();
    }
}
