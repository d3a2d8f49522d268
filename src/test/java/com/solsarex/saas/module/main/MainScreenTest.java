package com.solsarex.saas.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solsarex.saas.JobTest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Opens the main screen as the launcher does after a login; the tabs' fragments are reached through it.
 * MainActivity.onCreate asks for the app list before its pager has laid out the tab fragments; on a device
 * the first frame comes long before the answer. Here the stand-in answers at once, so the Retrofit calls
 * (Schedulers.io()) are held until the screen has drawn its first frame.
 */
public abstract class MainScreenTest extends JobTest {

    private final ExecutorService network = Executors.newCachedThreadPool();
    private final List<Runnable> held = new ArrayList<>();
    private boolean holding;

    protected MainActivity openMain() {
        Scheduler io = Schedulers.from(task -> {
            synchronized (held) {
                if (holding) {
                    held.add(task);
                    return;
                }
            }
            network.execute(task);
        });
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        synchronized (held) {
            holding = true;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("USER_STATE", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        synchronized (held) {
            holding = false;
            for (Runnable task : held) {
                network.execute(task);
            }
            held.clear();
        }
        settle();
        return main;
    }

    @After
    public void releaseNetwork() {
        RxJavaPlugins.setIoSchedulerHandler(null);
        network.shutdownNow();
    }

    protected static View tab(MainActivity main, int index) {
        return main.getAdapter().getItem(index).requireView();
    }

    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
