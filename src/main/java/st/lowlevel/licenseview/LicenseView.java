/*
 * ListView that displays licenses through a LicenseAdapter, which every constructor creates
 * through the overridable onCreateAdapter. Licenses are supplied either as License objects or as
 * an XML resource parsed by LicenseFactory. The set methods replace the list and the add methods
 * append to it, and each of these calls notifies the adapter so the list redraws.
 */
package st.lowlevel.licenseview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.XmlRes;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.Collection;
import java.util.List;

import st.lowlevel.licenseview.models.License;
import st.lowlevel.licenseview.models.LicenseFactory;

public class LicenseView
  extends ListView {
  private LicenseAdapter adapter;

  public LicenseView(Context context) {
    super(context);
    init(context);
  }

  public LicenseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public LicenseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Every constructor calls this method, so adapter is set before any public method runs. A
   * subclass that overrides onCreateAdapter is called before its own fields are initialized.
   */
  private void init(@NonNull Context context) {
    adapter = onCreateAdapter(context);
    setAdapter(adapter);

    // A transparent selector hides the highlight on pressed rows.
    setSelector(android.R.color.transparent);
  }

  @Nullable
  private List<License> loadLicenses(@XmlRes int xmlRes) {
    try {
      return LicenseFactory.parse(getResources().getXml(xmlRes));
    } catch (Exception ignored) {
      // Ignore error here
    }
    return null;
  }

  public void addLicense(@NonNull License info) {
    adapter.add(info);
    adapter.notifyDataSetChanged();
  }

  public void addLicenses(@XmlRes int xmlRes) {
    List<License> licenses = loadLicenses(xmlRes);
    if (licenses != null) {
      addLicenses(licenses);
    }
  }

  public void addLicenses(@NonNull Collection<? extends License> items) {
    adapter.addAll(items);
    adapter.notifyDataSetChanged();
  }

  public void clear() {
    adapter.clear();
    // Uses notifyDataSetInvalidated rather than notifyDataSetChanged, telling the list that its
    // previous data is no longer valid.
    adapter.notifyDataSetInvalidated();
  }

  @NonNull
  protected LicenseAdapter onCreateAdapter(@NonNull Context context) {
    return new LicenseAdapter(context);
  }

  public void setLicenses(@XmlRes int xmlRes) {
    List<License> licenses = loadLicenses(xmlRes);
    if (licenses != null) {
      setLicenses(licenses);
    }
  }

  public void setLicenses(@NonNull Collection<? extends License> items) {
    // Clears and refills before a single notification, so observers see one change.
    adapter.clear();
    adapter.addAll(items);
    adapter.notifyDataSetChanged();
  }

  public void sort() {
    // Only reorders the adapter's items; no notify call follows here.
    adapter.sort();
  }
}
