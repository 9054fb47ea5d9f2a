package zz;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void runs() {
    Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
    assertEquals("Lanvelor", a.getString(com.lanvelor.R.string.app_name));
    RecyclerView rv = new RecyclerView(a);
    assertNotNull(rv);
  }
}
