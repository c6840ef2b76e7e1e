/*
 * Root of these activities: onCreate runs two setup calls before the superclass onCreate and binds
 * annotated views after it, so binding sees any content view set during that call.
 */
package com.dramemex.activities.bases;

import android.os.Bundle;
import android.support.v4.app.LwToolbarActivity;

import butterknife.ButterKnife;

import com.dramemex.Watp;
import com.dramemex.activities.utils.TaskDescription;

public abstract class BaseActivity extends LwToolbarActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        Watp.verify( this );
        TaskDescription.set( this );
        super.onCreate( savedInstanceState );
        ButterKnife.bind( this );
    }

}
