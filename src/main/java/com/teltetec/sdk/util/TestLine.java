/*
 * Sixteen static trace helpers, each logging a fixed numbered marker through LogUtil.i so a reader
 * of the log can tell which marked point in a code path was reached.
 */
package com.teltetec.sdk.util;

public class TestLine {
		
		/**
		 * The marker holds only its number, so line1 through line16 must be placed in the expected
		 * order to be read as a path.
		 */
		public final static void line1(){LogUtil.i("--Line1--");}
		public final static void line2(){LogUtil.i("--Line2--");}
		public final static void line3(){LogUtil.i("--Line3--");}
		public final static void line4(){LogUtil.i("--Line4--");}
		public final static void line5(){LogUtil.i("--Line5--");}
		public final static void line6(){LogUtil.i("--Line6--");}
		public final static void line7(){LogUtil.i("--Line7--");}
		public final static void line8(){LogUtil.i("--Line8--");}
		public final static void line9(){LogUtil.i("--Line9--");}
		public final static void line10(){LogUtil.i("--Line10--");}
		public final static void line11(){LogUtil.i("--Line11--");}
		public final static void line12(){LogUtil.i("--Line12--");}
		public final static void line13(){LogUtil.i("--Line13--");}
		public final static void line14(){LogUtil.i("--Line14--");}
		public final static void line15(){LogUtil.i("--Line15--");}
		public final static void line16(){LogUtil.i("--Line16--");}

}
