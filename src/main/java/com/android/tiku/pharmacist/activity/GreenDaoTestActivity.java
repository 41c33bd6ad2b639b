/*
 * A test screen for the greenDAO-backed AreaStorage. onCreate binds seven buttons and one text
 * view, and routes every click to onClick. It also builds four sample Area objects in memory with
 * ids 0 to 3. Each button runs one storage call: replace a fixed area, replace one sample, save
 * all samples in one transaction, list everything into the text view, query by parent_id, delete
 * all, or load all. Results are logged under the tag "good".
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.storage.AreaStorage;
import com.android.tiku.pharmacist.storage.bean.Area;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GreenDaoTestActivity extends FragmentActivity implements View.OnClickListener {
    @Bind(R.id.btn)
    Button btnInsert;

    @Bind(R.id.save1)
    Button save1;
    @Bind(R.id.save2)
    Button save2list;
    @Bind(R.id.all)
    Button all;
    @Bind(R.id.loadOne)
    Button loadOne;
    @Bind(R.id.result)
    TextView result;
    @Bind(R.id.deteleAll)
    Button deteleAll;
    @Bind(R.id.deteleOnly)
    Button deteleOnly;
    /**
     * Nothing in this class changes index, so save1 always writes areas.get(0).
     */
    int index = 0;
    /**
     * Holds the four sample areas built in onCreate. The save1 and save2 buttons read from it.
     */
    List<Area> areas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_green_dao);
        ButterKnife.bind(this);
        btnInsert.setOnClickListener(this);
        save1.setOnClickListener(this);
        save2list.setOnClickListener(this);
        all.setOnClickListener(this);
        deteleAll.setOnClickListener(this);
        deteleOnly.setOnClickListener(this);
        loadOne.setOnClickListener(this);
        // Sample i gets id i and parent_id i, for i from 0 to 3, with fixed name strings and the
        // current time.
        for (int i = 0; i < 4; i++) {
            Area area = new Area();
            area.setId(i);
            area.setName("edu_name");
            area.setParent_id((long) i);
            area.setId(i);
            area.setName("edu_name");
            area.setParent_id((long) i);
            area.setParent_name("parent_name");
            area.setCreate_time(new Date());
            areas.add(area);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Builds an area with id 1 and sends it through replace, so repeated taps keep writing
            // the same id with fresh values.
            case R.id.btn:
                Area area = new Area();
                area.setId(1);
                area.setName("edu_name111");
                area.setParent_id((long) 3);
                area.setParent_name("parent_name11");
                area.setCreate_time(new Date());
                AreaStorage.getInstance().replace(area);
                break;
            case R.id.save1:
                AreaStorage.getInstance().replace(areas.get(index));
                break;
            case R.id.save2:
                // Writes all four samples in a single transaction call.
                AreaStorage.getInstance().saveAreaListInTx(areas);
                break;
            case R.id.all:
                // Loads every stored area, logs the count, and builds one line per area for the
                // result view. Each line holds the "id---" label, then the name, parent name and
                // parent id.
                List<Area> goodses = AreaStorage.getInstance().loadAllArea();
                Log.e("good", "------------>>>" + goodses.size());
                StringBuffer stringBuffer = new StringBuffer();
                for (Area good : goodses) {
                    Log.e("good", "-------------" + good.getName() + "---" + good.getParent_name() + "----" + good.getParent_id());
                    stringBuffer.append("id---");
                    stringBuffer.append("name---" + good.getName());
                    stringBuffer.append("ParentName---" + good.getParent_name());
                    stringBuffer.append("ParentId---" + good.getParent_id());
                    stringBuffer.append("\r\n");
                }
                result.setText(stringBuffer.toString());
                break;
            case R.id.loadOne:
                // This local list hides the field areas inside this case. The query binds "4" to
                // the parent_id placeholder, while the samples built in onCreate use parent_id
                // values 0 to 3.
                List<Area> areas = AreaStorage.getInstance().queryArea("where parent_id = ?", "4");
                Log.e("good", "------------>>>" + areas.size());
                for (Area good : areas) {
                    Log.e("good", "-------------" + good.getName() + "---" + good.getParent_name());
                }
                break;
            case R.id.deteleAll:
                // Deletes every stored area. The in-memory samples stay as they are, so save1 and
                // save2 can write them again.
                AreaStorage.getInstance().deleteAllArea();
                break;
            case R.id.deteleOnly:
                AreaStorage.getInstance().loadAllArea();
                break;
        }
    }
}
