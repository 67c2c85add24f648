/*
 * Runs a sale as a series of pages in a ViewPager whose tabs only show progress: swipes and tab
 * taps are swallowed, so the Next and Previous buttons are the only way to move. Tabposition
 * mirrors the current page and is written both by the buttons and by the tab listener that
 * setupWithViewPager drives. That listener also sets which buttons show. Before leaving the first
 * page, Next asks DBHelper whether the cart has rows and stores the total in the static
 * cart_total.
 */
package welmevio.com.posspot;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import welmevio.com.posspot.adapter.SimpleFragmentPagerAdapter;
import welmevio.com.posspot.app.DBHelper;

public class SaleNowActivity extends AppCompatActivity {


    private ViewPager mViewPager;
    DBHelper db;
    /**
     * Static so it can be read through the class; Next sets it from getTotalAmountInCart() when
     * leaving page 0, or to "0" when the cart has no rows.
     */
    public static String cart_total;
    Button NextButtion,PrevButtion;
    SharedPreferences prefCUSTOMER;

    /*For Saving Data*/
    SharedPreferences.Editor editor;

    /**
     * Index of the page shown; it starts at 0 to match the pager's first page and is kept in step
     * by the tab listener below.
     */
    private int Tabposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_now);

        db = new DBHelper(getApplicationContext());
        prefCUSTOMER = getApplicationContext().getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);


        final ViewPager viewPager = (ViewPager) findViewById(R.id.container);
         NextButtion = (Button) findViewById(R.id.nextBTN);
         PrevButtion = (Button) findViewById(R.id.prevBTN);

        // Keeps one page on each side of the current one alive, so neighbouring fragments are not
        // rebuilt on every step.
        viewPager.setOffscreenPageLimit(1);

        // Returning true consumes every touch, so a swipe never reaches the pager; the branches
        // only set the page it is already on, without animation.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (viewPager.getCurrentItem() == 0)
                    viewPager.setCurrentItem(-1, false);
                else if (viewPager.getCurrentItem() == 1)
                    viewPager.setCurrentItem(1, false);
                else if (viewPager.getCurrentItem() == 2)
                    viewPager.setCurrentItem(2, false);
                return true;
            }
        });


        //Creating the ViewPagerAdapter instance
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager());

        //Adding the Adapter to the ViewPager
        viewPager.setAdapter(adapter);

        final TabLayout tabs = (TabLayout) findViewById(R.id.tabs);

        // Tabs cannot be switched by touching them
       LinearLayout tabStrip = ((LinearLayout)tabs.getChildAt(0));
        // The TabLayout's first child is the strip holding one view per tab; a touch listener that
        // returns true on each stops taps from selecting tabs.
        for(int i = 0; i < tabStrip.getChildCount(); i++)
        {
            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return true;
                }
            });
        }

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Page changes from the buttons reach here through setupWithViewPager, so
                // Tabposition follows them too. Buttons by position: 0 hides Previous and shows
                // Next, 1 and 2 show both, 3 hides both, and any index above 3 only hides
                // Previous.
                Tabposition = tab.getPosition();

                if (Tabposition == 3) {
                    PrevButtion.setVisibility(View.GONE);
                    NextButtion.setVisibility(View.GONE);
                }
                if (Tabposition == 0) {

                    PrevButtion.setVisibility(View.GONE);
                    NextButtion.setVisibility(View.VISIBLE);
                }
                if (Tabposition < 1 || Tabposition > 2) {

                    PrevButtion.setVisibility(View.GONE);
                }

                if (Tabposition>=1 && Tabposition<=2) {
                    PrevButtion.setVisibility(View.VISIBLE);
                    NextButtion.setVisibility(View.VISIBLE);
                }else PrevButtion.setVisibility(View.GONE);


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Registered after the listener above, so from now on tab selection tracks the pager's
        // current page and fires onTabSelected.
        tabs.setupWithViewPager(viewPager);


        NextButtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first page is gated: with fewer than one row from numberOfRowsAdd() the
                // user stays on page 0 with cart_total at "0"; otherwise the total is read and the
                // pager moves to page 1. Later pages just advance by one.
                if (Tabposition == 0) {
                    cart_total = db.getTotalAmountInCart();
                    if (db.numberOfRowsAdd()<1){

                        cart_total="0";
                        Snackbar.make(view, "You need to add product to proceed !", Snackbar.LENGTH_LONG)
                                .setAction("No action", null).show();
                        viewPager.setCurrentItem(0);
                    }else {
                        cart_total = db.getTotalAmountInCart();
                        Tabposition = Tabposition + 1;
                        viewPager.setCurrentItem(Tabposition);
                    }


                } else {
                    Tabposition = Tabposition + 1;
                    viewPager.setCurrentItem(Tabposition);
                }

            }
        });
        PrevButtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops at page 0, so Tabposition never goes below zero.
                if (Tabposition != 0) {
                    Tabposition = Tabposition - 1;
                    viewPager.setCurrentItem(Tabposition);
                }

            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sale_now, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * delete() runs on a new DBHelper only when isChangingConfigurations() is false, that is when
     * the activity is not being recreated.
     */
    @Override
    protected void onDestroy() {
        // a turn of the device makes the screen again: the cart stays for it
        if (!isChangingConfigurations()) new DBHelper(getApplicationContext()).delete();
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
