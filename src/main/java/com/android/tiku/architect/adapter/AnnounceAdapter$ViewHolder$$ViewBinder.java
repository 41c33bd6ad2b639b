/*
 * Wires an AnnounceAdapter.ViewHolder to its row for ButterKnife. bind looks up announce_title and
 * announce_pushtime in the source view, and castView fits each into its TextView field;
 * ButterKnife's findRequiredView throws, naming the field, if either id is absent. unbind sets
 * both fields back to null.
 */
package com.android.tiku.architect.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

/**
 * ButterKnife view binder
 */
public class AnnounceAdapter$ViewHolder$$ViewBinder<T extends AnnounceAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.announce_title, "field 'mAnnounceTitle'");
        target.mAnnounceTitle = finder.castView(view, R.id.announce_title, "field 'mAnnounceTitle'");
        view = finder.findRequiredView(source, R.id.announce_pushtime, "field 'mAnnouncePushTime'");
        target.mAnnouncePushTime = finder.castView(view, R.id.announce_pushtime, "field 'mAnnouncePushTime'");
    }

    @Override
    public void unbind(T target) {
        target.mAnnounceTitle = null;
        target.mAnnouncePushTime = null;
    }

}
