package info.belvilor.BelviLor_Training;

import processing.core.PApplet;

/**
 * Processing sketch that keeps pairs of training values and turns them into a comma-separated
 * result string. It also tracks messages arriving through the BLE UART callbacks below.
 */
public class AMpaDtraining1_7_5 extends PApplet {

	/**
	 * Millisecond value compared against millis() in backPressed. As a long field it starts at 0,
	 * so if nothing sets it the delay counts from sketch start.
	 */
	long APPstart;

	// raw data
	byte[] data;
	/**
	 * Takes the same array reference as data whenever a ten-character message arrives. Both names
	 * then point to one array, so a later change through either shows through the other.
	 */
	byte[] Data;
	// comma separated training result
	String ResultTr;
	// received Message
	String messageReceived = "";
	// set when a message of the expected length has arrived
	boolean dataBool;

	// Counter for the training
	int Tcnt = 3;
	// Training Pairs
	int[][] Training;

	/**
	 * StringResult
	 * 
	 * creates a comma concatenated string
	 */
	public void StringResult() {

		// Only the counts 3, 5, 10, 15, 20, 25, 30, 35, 40, 45 and 50 build a string. Any other
		// Tcnt leaves ResultTr unchanged, which is null if no earlier call set it. Training must
		// hold at least Tcnt rows of at least two entries each, or indexing throws. For example,
		// Tcnt 3 with rows {1,2},{3,4},{5,6} gives "1,2,3,4,5,6".
		if (Tcnt == 3) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]);
		}
		// Same layout as the three-pair case, extended to five pairs, so the result holds ten
		// values separated by nine commas.
		if (Tcnt == 5) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]);
		}
		// Ten pairs yield twenty values. Rows beyond index 9 are ignored even if Training is
		// larger.
		if (Tcnt == 10) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]);
		}
		// Each branch writes the pairs in row order, first element before second, so a reader can
		// split on commas and regroup them two at a time.
		if (Tcnt == 15) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]);
		}
		// At most one branch can match, because each compares Tcnt against a different constant
		// and ResultTr is assigned, not appended.
		if (Tcnt == 20) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]);
		}
		if (Tcnt == 25) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]);
		}
		// Thirty pairs give sixty comma-separated values, with no trailing comma after the last.
		if (Tcnt == 30) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]) + "," + str(Training[25][0]) + ","
					+ str(Training[25][1]) + "," + str(Training[26][0]) + "," + str(Training[26][1]) + ","
					+ str(Training[27][0]) + "," + str(Training[27][1]) + "," + str(Training[28][0]) + ","
					+ str(Training[28][1]) + "," + str(Training[29][0]) + "," + str(Training[29][1]);
		}
		if (Tcnt == 35) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]) + "," + str(Training[25][0]) + ","
					+ str(Training[25][1]) + "," + str(Training[26][0]) + "," + str(Training[26][1]) + ","
					+ str(Training[27][0]) + "," + str(Training[27][1]) + "," + str(Training[28][0]) + ","
					+ str(Training[28][1]) + "," + str(Training[29][0]) + "," + str(Training[29][1]) + ","
					+ str(Training[30][0]) + "," + str(Training[30][1]) + "," + str(Training[31][0]) + ","
					+ str(Training[31][1]) + "," + str(Training[32][0]) + "," + str(Training[32][1]) + ","
					+ str(Training[33][0]) + "," + str(Training[33][1]) + "," + str(Training[34][0]) + ","
					+ str(Training[34][1]);

		}
		// Forty pairs need rows 0 through 39.
		if (Tcnt == 40) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]) + "," + str(Training[25][0]) + ","
					+ str(Training[25][1]) + "," + str(Training[26][0]) + "," + str(Training[26][1]) + ","
					+ str(Training[27][0]) + "," + str(Training[27][1]) + "," + str(Training[28][0]) + ","
					+ str(Training[28][1]) + "," + str(Training[29][0]) + "," + str(Training[29][1]) + ","
					+ str(Training[30][0]) + "," + str(Training[30][1]) + "," + str(Training[31][0]) + ","
					+ str(Training[31][1]) + "," + str(Training[32][0]) + "," + str(Training[32][1]) + ","
					+ str(Training[33][0]) + "," + str(Training[33][1]) + "," + str(Training[34][0]) + ","
					+ str(Training[34][1]) + "," + str(Training[35][0]) + "," + str(Training[35][1]) + ","
					+ str(Training[36][0]) + "," + str(Training[36][1]) + "," + str(Training[37][0]) + ","
					+ str(Training[37][1]) + "," + str(Training[38][0]) + "," + str(Training[38][1]) + ","
					+ str(Training[39][0]) + "," + str(Training[39][1]);

		}
		if (Tcnt == 45) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]) + "," + str(Training[25][0]) + ","
					+ str(Training[25][1]) + "," + str(Training[26][0]) + "," + str(Training[26][1]) + ","
					+ str(Training[27][0]) + "," + str(Training[27][1]) + "," + str(Training[28][0]) + ","
					+ str(Training[28][1]) + "," + str(Training[29][0]) + "," + str(Training[29][1]) + ","
					+ str(Training[30][0]) + "," + str(Training[30][1]) + "," + str(Training[31][0]) + ","
					+ str(Training[31][1]) + "," + str(Training[32][0]) + "," + str(Training[32][1]) + ","
					+ str(Training[33][0]) + "," + str(Training[33][1]) + "," + str(Training[34][0]) + ","
					+ str(Training[34][1]) + "," + str(Training[35][0]) + "," + str(Training[35][1]) + ","
					+ str(Training[36][0]) + "," + str(Training[36][1]) + "," + str(Training[37][0]) + ","
					+ str(Training[37][1]) + "," + str(Training[38][0]) + "," + str(Training[38][1]) + ","
					+ str(Training[39][0]) + "," + str(Training[39][1]) + "," + str(Training[40][0]) + ","
					+ str(Training[40][1]) + "," + str(Training[41][0]) + "," + str(Training[41][1]) + ","
					+ str(Training[42][0]) + "," + str(Training[42][1]) + "," + str(Training[43][0]) + ","
					+ str(Training[43][1]) + "," + str(Training[44][0]) + "," + str(Training[44][1]);

		}
		// Fifty is the largest count handled. Larger counts fall through every branch and produce
		// no new string.
		if (Tcnt == 50) {
			ResultTr = str(Training[0][0]) + "," + str(Training[0][1]) + "," + str(Training[1][0]) + ","
					+ str(Training[1][1]) + "," + str(Training[2][0]) + "," + str(Training[2][1]) + ","
					+ str(Training[3][0]) + "," + str(Training[3][1]) + "," + str(Training[4][0]) + ","
					+ str(Training[4][1]) + "," + str(Training[5][0]) + "," + str(Training[5][1]) + ","
					+ str(Training[6][0]) + "," + str(Training[6][1]) + "," + str(Training[7][0]) + ","
					+ str(Training[7][1]) + "," + str(Training[8][0]) + "," + str(Training[8][1]) + ","
					+ str(Training[9][0]) + "," + str(Training[9][1]) + "," + str(Training[10][0]) + ","
					+ str(Training[10][1]) + "," + str(Training[11][0]) + "," + str(Training[11][1]) + ","
					+ str(Training[12][0]) + "," + str(Training[12][1]) + "," + str(Training[13][0]) + ","
					+ str(Training[13][1]) + "," + str(Training[14][0]) + "," + str(Training[14][1]) + ","
					+ str(Training[15][0]) + "," + str(Training[15][1]) + "," + str(Training[16][0]) + ","
					+ str(Training[16][1]) + "," + str(Training[17][0]) + "," + str(Training[17][1]) + ","
					+ str(Training[18][0]) + "," + str(Training[18][1]) + "," + str(Training[19][0]) + ","
					+ str(Training[19][1]) + "," + str(Training[20][0]) + "," + str(Training[20][1]) + ","
					+ str(Training[21][0]) + "," + str(Training[21][1]) + "," + str(Training[22][0]) + ","
					+ str(Training[22][1]) + "," + str(Training[23][0]) + "," + str(Training[23][1]) + ","
					+ str(Training[24][0]) + "," + str(Training[24][1]) + "," + str(Training[25][0]) + ","
					+ str(Training[25][1]) + "," + str(Training[26][0]) + "," + str(Training[26][1]) + ","
					+ str(Training[27][0]) + "," + str(Training[27][1]) + "," + str(Training[28][0]) + ","
					+ str(Training[28][1]) + "," + str(Training[29][0]) + "," + str(Training[29][1]) + ","
					+ str(Training[30][0]) + "," + str(Training[30][1]) + "," + str(Training[31][0]) + ","
					+ str(Training[31][1]) + "," + str(Training[32][0]) + "," + str(Training[32][1]) + ","
					+ str(Training[33][0]) + "," + str(Training[33][1]) + "," + str(Training[34][0]) + ","
					+ str(Training[34][1]) + "," + str(Training[35][0]) + "," + str(Training[35][1]) + ","
					+ str(Training[36][0]) + "," + str(Training[36][1]) + "," + str(Training[37][0]) + ","
					+ str(Training[37][1]) + "," + str(Training[38][0]) + "," + str(Training[38][1]) + ","
					+ str(Training[39][0]) + "," + str(Training[39][1]) + "," + str(Training[40][0]) + ","
					+ str(Training[40][1]) + "," + str(Training[41][0]) + "," + str(Training[41][1]) + ","
					+ str(Training[42][0]) + "," + str(Training[42][1]) + "," + str(Training[43][0]) + ","
					+ str(Training[43][1]) + "," + str(Training[44][0]) + "," + str(Training[44][1]) + ","
					+ str(Training[45][0]) + "," + str(Training[45][1]) + "," + str(Training[46][0]) + ","
					+ str(Training[46][1]) + "," + str(Training[47][0]) + "," + str(Training[47][1]) + ","
					+ str(Training[48][0]) + "," + str(Training[48][1]) + "," + str(Training[49][0]) + ","
					+ str(Training[49][1]);

		}
	} // StringResult END

	/**
	 * backPressed
	 * 
	 * handles the back button
	 */
	@Override
	public void backPressed() {

		// check if enough time has passed since start of the app
		if (millis() - APPstart < 5000L) {
			// if not then only print a message
			println("Don't leave so soon!");
		} else {

			// if so then just exit application
			println("Bye");
			// Reached only once at least 5000 ms have passed since APPstart. Earlier presses only
			// print, so the app stays open.
			exit();
		}
	}// backPressed end

	/**
	 * bleUARTConnected
	 * 
	 * callback when the UART service has been connected
	 */
	public void bleUARTConnected() {
		// Only logs the connection. No state here changes on connect.
		println("bleUARTConnected()");
	} // bleUARTConnected end

	/**
	 * bleUARTDeviceDiscovered
	 * 
	 * callback when a device has been discovered
	 */
	public void bleUARTDeviceDiscovered(String deviceName, String deviceAddress) {
		// Runs once per discovered device, so the device list text is updated after each one
		// rather than only when scanning ends.
		println("bleUARTDeviceDiscovered() <" + deviceName + "> <" + deviceAddress + ">");
		// Also called from bleUARTScanningFinished, so the list is refreshed one final time after
		// the last discovery.
		updateDeviceListText();
	} // bleUARTDeviceDiscovered end

	/**
	 * bleUARTDisconnected
	 * 
	 * callback when the UART service has been disconnected
	 */
	public void bleUARTDisconnected() {
		// Only logs. dataBool and messageReceived keep their last values after a disconnect.
		println("bleUARTDisconnected()");
	} // bleUARTDisconnected end

	/**
	 * bleUARTMessageReceived
	 */
	public void bleUARTMessageReceived(String messageReceived ) {
		// The parameter shadows the field, so "this." is needed to store it. The field is written
		// before the length check, so it holds every message, including ones of the wrong length.
		this.messageReceived = messageReceived;

		// Only a message of exactly ten characters counts as complete. A null message throws here,
		// after the field has already been set to null.
		if (messageReceived.length() == 10) {
			// Stays true until a message of another length arrives. Each later message resets the
			// flag by its own length.
			dataBool = true;
			// Copies the reference, not the contents, and happens only on a ten-character message.
			// Otherwise Data keeps whatever it last pointed to.
			Data = data;
		} else {

			// Cleared on any other length, so the flag always describes only the most recent
			// message.
			dataBool = false;
		}
	} // bleUARTMessageReceived end

	/**
	 * bleUARTScanningFinished callback when scanning for devices has finished
	 */
	public void bleUARTScanningFinished() {
		// Marks the end of discovery. No further bleUARTDeviceDiscovered calls are expected after
		// this until a new scan.
		println("bleUARTScanningFinished()");
		// Final refresh so the list text reflects every device found during the scan.
		updateDeviceListText();
	} // bleUARTScanningFinished end

} // end class AMpaDtraining1_7_5
