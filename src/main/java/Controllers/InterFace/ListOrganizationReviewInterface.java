/*
 * Callback receiving a list of OrganizationReviewModel items plus one more such model, or a
 * no-results signal.
 */
package Controllers.InterFace;

import Model.OrganizationReviewModel;

import java.util.List;

public interface ListOrganizationReviewInterface {

    void offlineData(List<OrganizationReviewModel> list_lead, OrganizationReviewModel ordTotal_countView);
    void noSearch();
}
