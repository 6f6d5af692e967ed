/*
 * Reads and stores observation notes for whichever portfolio kind is current: child, class or
 * program. The two read methods ask ClassPortfolioDataImp for the current portfolio type on each
 * call and route to the matching ObservationApiHelper request or NoteDBDao query. The save method
 * takes the type from its caller instead. Saving replaces the locally stored notes for a date
 * range on a background thread, using the group and center ids held by GlobalApplication.
 */
package com.lg.newbackend.imp;

import android.os.AsyncTask;

import com.lg.newbackend.bean.note.ObservationBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.model.NoteModel;
import com.lg.newbackend.support.apisImp.ObservationApiHelper;
import com.lg.newbackend.support.database.dao.NoteDBDao;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.net.NetRequestListener;

import java.util.List;

import retrofit2.Call;

public class NoteModelImpl implements NoteModel {
    /**
     * Starts the request for the current portfolio kind and returns its Call, so the caller can
     * cancel it, while results go to the listener. When the type matches none of the three cases,
     * no request is made and null is returned.
     */
    @Override
    public Call getNoteFromNet(String id, String fromDate, String toDate, NetRequestListener listener) {
        Call<String> result = null;
        PortfolioType type = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
        switch (type) {
            case CHILD_PORTFOLIO:
                result=ObservationApiHelper.getInstance().getChildNotesAsync(id,fromDate,toDate,listener);
                break;
            case PROGRAM_PORTFOLIO:
                result=ObservationApiHelper.getInstance().getProgramPortfolioNotesAsync(id,fromDate,toDate,listener);
                break;
            case CLASS_PORTFOLIO:
                result=ObservationApiHelper.getInstance().getClassPortfolioNotesAsync(id,fromDate,toDate,listener);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The date range narrows the query for the three known types. Any other type falls back to the
     * child query by id alone, with no date bounds.
     */
    @Override
    public List<ObservationBean> getNoteFromLocal(String id, String beginDate,String endDate) {
        List<ObservationBean>observationBeans=null;
        PortfolioType type = ClassPortfolioDataImp.getInstance().getCurrentPortfolioType();
        switch (type) {
            case CHILD_PORTFOLIO:
                observationBeans= NoteDBDao.getChildNoteByGroupId(id,beginDate,endDate);
                break;
            case PROGRAM_PORTFOLIO:
                observationBeans= NoteDBDao.getProgramNoteByCenterId( id,beginDate,endDate);
                break;
            case CLASS_PORTFOLIO:
                observationBeans= NoteDBDao.getClassNoteByGroupId(id, beginDate,endDate);
                break;
            default:
                observationBeans=NoteDBDao.getChildNoteByGroupId(id);
                break;
        }
        return observationBeans;
    }

    /**
     * Returns at once, because the delete and insert run later on the shared AsyncTask thread
     * pool. A read issued right after this call may still see the old notes.
     */
    @Override
    public void saveClassPortfolioNoteToDb(PortfolioType portfolioType, List<ObservationBean> itemBeans, String fromDate, String toDate, String childId) {
        new AsyncTask<List<ObservationBean>, Integer, Void>() {
            @Override
            protected Void doInBackground(List<ObservationBean>... voids) {
                List<ObservationBean> list = voids[0];
                // A null list skips both the delete and the insert, so the stored notes stay as
                // they were.
                if (list!=null) {
                    String groupId = getGroupId();
                    String centerId = getCenterId();
                    switch (portfolioType) {
                        case CHILD_PORTFOLIO:
                            NoteDBDao.deleteNoteByChildId(groupId, childId, fromDate,toDate);
                            break;
                        case PROGRAM_PORTFOLIO:
                            // Program notes are scoped by center, so the group id is passed empty.
                            // Class notes below do the reverse, passing the group id and an empty
                            // center id.
                            NoteDBDao.deleteClassPortfolioNote(portfolioType, "", centerId, fromDate,toDate);
                            break;
                        case CLASS_PORTFOLIO:
                            NoteDBDao.deleteClassPortfolioNote(portfolioType, groupId, "", fromDate,toDate);
                            break;
                        default:
                            break;
                    }
                    // The insert runs for every type, including the default case where no rows
                    // were deleted first.
                    NoteDBDao.insertNotes(list, groupId);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemBeans);
    }

    String getGroupId() {
        return GlobalApplication.getInstance().getGroupId();
    }

    String getCenterId(){
        return GlobalApplication.getInstance().getAccountBean().getCenter_Id();
    }
}
