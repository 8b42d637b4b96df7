/*
 * Callback receiving HomeListModel items with an int total, or a no-results signal.
 */
package Controllers.InterFace;

import Model.HomeListModel;

import java.util.List;

public interface ListDataInterFace {

    void offlineData(List<HomeListModel> list_lead, int ordTotal);
    void noSearch();
}
