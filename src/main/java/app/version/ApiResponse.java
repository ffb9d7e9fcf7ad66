/*
 * Holds a response's Result code; isSuccess is true only for 30000 and logs any other code as an
 * error.
 */
package app.version;

import logging.Logger;

public class ApiResponse {

    public int Result;

    public int getResult() {
        return Result;

    }

    public void setResult(int result) {
        Result = result;
    }

    public boolean isSuccess() {
        if (Result==30000) {
            return true;
        }
        else {
            Logger.error("Response err : " + Result);
        }

        return false;
    }

}
