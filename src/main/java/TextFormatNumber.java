/*
 * Prints a test string and then the double 1111111111111111 three ways: through a grouped
 * five-decimal DecimalFormat, through Double.toString, and as an exact BigDecimal.
 */
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TextFormatNumber {
	public static void main(String[] args){
		System.out.println("prueba -->\u00f3n. qqqqq");
		DecimalFormat df = new DecimalFormat("####,####,####,####,####,####,####,####,##0.00000");
		double d=1111111111111111.00;
		System.out.println(df.format(d));
		System.out.println(d);
		System.out.println(new BigDecimal(d));
	}
}
