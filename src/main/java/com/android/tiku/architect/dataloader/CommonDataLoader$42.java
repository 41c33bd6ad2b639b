/*
 * Callback whose only override is getDataType, returning the CourseList token so the superclass
 * can parse the response as one CourseList.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

class CommonDataLoader$42 extends BaseJsonUICallback {

	  private final CommonDataLoader loader;

	  CommonDataLoader$42(CommonDataLoader loader, Context context,
				IBaseLoadHandler handler)
		{
			super(context, handler);
	        this.loader = loader;
		}

	@Override
	protected Type getDataType()
    {

        return new CommonDataLoader$42$1(this).getType();

    }

}
