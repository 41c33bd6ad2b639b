/*
 * Keeps module instances in one list guarded by the object's lock. addBizModel builds a module
 * reflectively, getBizModel finds one by type, getModelList hands out copies and clear drops them
 * all.
 */
package com.duowan.mobile.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The business modules, one instance per class, in the order they were added.
 */
public class BizModelManager {
    private final List<IBizModel> models = new ArrayList<>();

    public synchronized Object getBizModel(Class<?> clazz) {
        for (IBizModel model : models) {
            // isInstance matches subclasses too, so a lookup by an interface returns the first
            // added module that implements it.
            if (clazz.isInstance(model)) {
                return model;
            }
        }
        return null;
    }

    /** Creates and adds the module; false when the class is no module, has one already or can't be made. */
    public synchronized boolean addBizModel(Class<?> clazz) {
        // Because the check uses isInstance, a superclass can't be added once a subclass of it is
        // present; added in the reverse order, both go in.
        if (!IBizModel.class.isAssignableFrom(clazz) || getBizModel(clazz) != null) {
            return false;
        }
        try {
            // Needs a no-argument constructor. A missing, inaccessible or throwing constructor
            // surfaces as a ReflectiveOperationException, and the method returns false.
            models.add((IBizModel) clazz.getDeclaredConstructor().newInstance());
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public synchronized void clear() {
        models.clear();
    }

    public synchronized List<IBizModel> getModelList() {
        // Returns a copy, so callers can iterate it while other threads add or clear.
        return new ArrayList<>(models);
    }
}
