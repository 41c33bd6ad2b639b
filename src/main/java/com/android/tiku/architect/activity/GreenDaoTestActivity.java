/*
 * Exercises the Area storage through a screen of buttons. onCreate binds the views, sends every
 * button's click to the single onClick, and prepares four in-memory Area records. onClick then
 * dispatches on the clicked view's id to save one prepared record, save the whole prepared list,
 * save a fixed record, read all records, query by parent id, or delete everything. Only the
 * read-all action writes to the screen, listing each record's name and parent fields in the result
 * text view; the query action only logs its matches. Storage is reached through
 * AreaStorage.getInstance() on every click.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.storage.AreaStorage;
import com.android.tiku.architect.storage.bean.Area;
import com.android.tiku.pharmacist.R;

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
    @Bind(android.support.design.R.id.all)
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
     * Index into areas used by the save1 action; nothing in this class changes it, so that action
     * saves the first prepared record.
     */
    int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_green_dao);
        // Must run after setContentView so the bound fields exist before the listeners below are
        // attached.
        ButterKnife.bind(this);

        btnInsert.setOnClickListener(this);
        save1.setOnClickListener(this);
        save2list.setOnClickListener(this);
        all.setOnClickListener(this);
        deteleAll.setOnClickListener(this);
        deteleOnly.setOnClickListener(this);
        loadOne.setOnClickListener(this);

        // Builds records with ids 0 to 3 and parent ids equal to their ids; for example, the third
        // record gets id 2 and parent id 2, and each record gets the current time as its creation
        // time.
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

    /**
     * Filled in onCreate before any click can arrive, so save1 and save2 find four entries.
     */
    List<Area> areas = new ArrayList<Area>();

    @Override
    public void onClick(View v) {
        // Each case matches one of the ids wired in onCreate; result has no click listener, so it
        // never reaches this switch.
        switch (v.getId()) {
            case android.support.design.R.id.all: {
                List<Area> lists = AreaStorage.getInstance().getAll();

                Log.e("good", "------------>>>" + lists.size());
                // Collects one line per record, each ending in CRLF, then shows the whole text in
                // a single setText call.
                StringBuffer buffer = new StringBuffer();

                for (Area e : lists) {
                    Log.e("good", "-------------" + e.getName() + "---" + e.getParent_name() + "----" + e.getParent_id());

                    buffer.append("id---");
                    buffer.append("name---" + e.getName());
                    buffer.append("ParentName---" + e.getParent_name());
                    buffer.append("ParentId---" + e.getParent_id());
                    buffer.append("\r\n");
                }

                result.setText(buffer.toString());
                break;
            }
            case R.id.btn:
                // A fixed record with id 1, so saving it repeatedly targets the same id.
                Area area = new Area();
                area.setId(1);
                area.setName("edu_name111");
                area.setParent_id(3L);
                area.setParent_name("parent_name11");
                area.setCreate_time(new Date());

                AreaStorage.getInstance().saveArea(area);
                break;
            case R.id.save1:
                AreaStorage.getInstance().saveArea(areas.get(currentIndex));
                break;
            case R.id.save2:
                AreaStorage.getInstance().saveAreas(areas);
                break;
            case R.id.loadOne: {
                // The single argument "4" is bound to the ? in the where clause.
                List<Area> lists = AreaStorage.getInstance().findByWhere("where parent_id = ?", "4");

                Log.e("good", "------------>>>" + lists.size());
                for (Area e : lists) {
                    Log.e("good", "-------------" + e.getName() + "---" + e.getParent_name());
                }

                break;
            }
            case R.id.deteleAll:
                AreaStorage.getInstance().deleteAll();
                break;
            case R.id.deteleOnly:
                AreaStorage.getInstance().getAll();
                break;
            default:
                break;
        }
    }

}
