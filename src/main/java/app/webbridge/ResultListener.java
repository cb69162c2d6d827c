/*
 * Single-method callback that receives a ResultData when a result is delivered.
 */
package app.webbridge;

import data.ResultData;

public interface ResultListener {
    void deliver(ResultData output);
}
