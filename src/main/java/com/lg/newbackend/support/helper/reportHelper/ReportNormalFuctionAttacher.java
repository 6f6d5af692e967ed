/*
 * Holds a report fragment reference and adds no behaviour of its own.
 */
package com.lg.newbackend.support.helper.reportHelper;

import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;

public class ReportNormalFuctionAttacher {
	Fragment_Report_Base frafment;
	
	public ReportNormalFuctionAttacher(Fragment_Report_Base frafment) {
		this.frafment=frafment;
	}


	
	
}
