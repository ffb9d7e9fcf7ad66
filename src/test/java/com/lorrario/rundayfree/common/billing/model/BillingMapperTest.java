/*
 * Checks how BillingMapperKt turns the server's membership answer into MembershipInfo. The leading
 * integer becomes isBlackConsumer and payment codes become PaymentType values. End dates pass
 * through unchanged, and a comma-separated plan string becomes a list of integers.
 */
package com.lorrario.rundayfree.common.billing.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrario.rundayfree.common.billing.model.membership.MembershipInfo;
import com.lorrario.rundayfree.common.billing.model.membership.PaymentType;
import com.lorrario.rundayfree.common.network.retrofit.watch.model.response.PaymentData;
import com.lorrario.rundayfree.common.network.retrofit.watch.model.response.PlanGroupData;
import com.lorrario.rundayfree.common.network.retrofit.watch.model.response.ResMembershipInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public class BillingMapperTest {

    @Test
    public void mapsTheServerMembershipAnswer() {
        Date start = new Date(0L);
        Date end = new Date(86_400_000L);
        // The two payments differ in their first value, 0 and 5, so one known and one unknown
        // payment type are mapped in the same list.
        ResMembershipInfo response = new ResMembershipInfo(1,
                Arrays.asList(new PaymentData(0, 7, "month", start, end), new PaymentData(5, 8, "odd", start, end)),
                Collections.singletonList(new PlanGroupData(7, "3,5,7")));

        MembershipInfo info = BillingMapperKt.convertToMembershipInfo(response);

        // A leading value of 1 marks a black consumer; the next test covers 0 and 2.
        assertTrue(info.isBlackConsumer());
        assertEquals(PaymentType.MEMBERSHIP, info.getPaymentList().get(0).getType());
        // An unknown payment code maps to NONE rather than failing.
        assertEquals(PaymentType.NONE, info.getPaymentList().get(1).getType());
        assertEquals(end, info.getPaymentList().get(0).getEndDate());
        // The plan string "3,5,7" is split on commas and parsed into the integers 3, 5 and 7, in
        // order.
        assertEquals(Arrays.asList(3, 5, 7), info.getPlanGroup().get(0).getPlanList());
    }

    @Test
    public void onlyOneMarksABlackConsumer() {
        // Both 2 and 0 give false, so the flag is not simply "any non-zero value means true".
        assertFalse(BillingMapperKt.convertToMembershipInfo(new ResMembershipInfo(2, Collections.emptyList(), Collections.emptyList())).isBlackConsumer());
        assertFalse(BillingMapperKt.convertToMembershipInfo(new ResMembershipInfo(0, Collections.emptyList(), Collections.emptyList())).isBlackConsumer());
    }

    @Test(expected = NumberFormatException.class)
    public void aTrailingCommaInThePlanListIsRejected() {
        // The empty piece after the comma is expected to fail integer parsing with
        // NumberFormatException rather than being skipped.
        BillingMapperKt.convertToPlanGroup(new PlanGroupData(1, "3,"));
    }
}
