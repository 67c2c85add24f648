/*
 * Supplies the four pages of a tabbed view pager. getCount fixes the page count at 4, getItem
 * builds the fragment for a position, and getPageTitle gives the tab label for that same position,
 * so all three must be changed together when a page is added, removed or reordered.
 */
package welmevio.com.posspot.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import welmevio.com.posspot.FragmentDiscount;
import welmevio.com.posspot.FragmentPayment;
import welmevio.com.posspot.FragmentSelectCustomer;
import welmevio.com.posspot.FragmentSelectProduct;

/**
 * {@link FragmentPagerAdapter} for the product, customer, discount and payment pages.
 */

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {


    /**
     * Context of the app
     */
    private Context mContext;

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentPagerAdapter calls getItem only when the
        // fragment manager holds no instance for that position yet.
        if (position == 0) {
            return new FragmentSelectProduct();
        } else if (position == 1) {
            return new FragmentSelectCustomer();
        } else if (position == 2) {
            return new FragmentDiscount();
        } else {
            // Every position other than 0, 1 and 2 lands here, so position 3 gives the payment
            // page.
            return new FragmentPayment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Product";
            case 1:
                return "Customer";
            case 2:
                return "Discount";
            case 3:
                return "Payment";
            default:
                // Positions outside 0 to 3 have no title and yield null.
                return null;
        }
    }
}
