package welmevio.com.posspot;

/**
 * Stock out report: the stock that left through sales, in the stock in report's columns.
 */
public class StockOutReportFragment extends StockInReportFragment {

    public StockOutReportFragment() {
        title = "Stock Out Report";
        report = "stock_out_reports";
    }
}
