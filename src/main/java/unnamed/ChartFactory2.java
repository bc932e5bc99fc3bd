/*
 * Hands out a single lazily created factory whose createChart builds charts from a numeric type
 * code.
 */
package unnamed;

public class ChartFactory2 {
	
	private static ChartFactory2 instance;
	
	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public synchronized static ChartFactory2 getInstance() {
		if(instance == null) {
			instance = new ChartFactory2();
		}
		
		return instance;
	}
	
	public com.renlalio.apps.pac.desktop.common.chartfactory.charts.Chart createChart(int type, String title) {
		//HOLDS THE NEWLY CREATED CHART OBJECT
		com.renlalio.apps.pac.desktop.common.chartfactory.charts.DefaultChart chart  = null;
		
		// Type 0 yields a DefaultChart with the given title, and any other type returns null.
		switch (type) {
			case 0:
				chart = new com.renlalio.apps.pac.desktop.common.chartfactory.charts.DefaultChart(title);				
				break;
			default:
				break;
		}
		
		return chart;
	}
}
