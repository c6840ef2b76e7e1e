package android.support.v4.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.dramemex.R;

/**
 * Activity that sets its content in {@link #onCreateView(Bundle)}, takes the layout's toolbar as
 * its action bar and then calls {@link #onViewCreated(Bundle)}.
 */
public abstract class LwToolbarActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Nullable
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(savedInstanceState);

        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        onViewCreated(savedInstanceState);
    }

    protected void onCreateView(@Nullable Bundle savedInstanceState) {
    }

    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
    }
}
