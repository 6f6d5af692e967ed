/*
 * Declares loading observation notes for a portfolio, period and child, either from local storage
 * or from the network, and saving fetched notes to the database by portfolio type. The network
 * method returns its retrofit Call, so a caller can keep it to cancel the request, and results
 * arrive through the listener. Parameter order differs between methods: the local read takes
 * portfolio, child, period while the network fetch takes portfolio, period, child.
 */
package com.lg.newbackend.model;

import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.net.NetRequestListener;

import java.util.List;

import retrofit2.Call;

public interface NoteModel {
    List<ObservationBean> getNoteFromLocal(String portfolio_id,
                                                  String child_id, String periodId);

    Call getNoteFromNet(String portfolio_id,
                        String period_id,
                        String child_id,
                        NetRequestListener<List<ObservationBean>> listener);

    void  saveClassPortfolioNoteToDb(PortfolioType type,
                                     List<ObservationBean> bean,
                                     String portfolio_id,
                                     String periodId,
                                     String child_id);

}
