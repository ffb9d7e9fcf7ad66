/*
 * Runs the create form's view model on the plain JVM by making LiveData's executor do all work at
 * once on the calling thread. It then checks which fields clearSetGoalForm and clear keep, and
 * that the goal and category lookups return null for ids they do not know.
 */
package com.lorrario.rundayfree.ui.app.challenge.model

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test

/** The create wizard's shared form: what each reset keeps, and the lookups of ids it doesn't know. */
class ChallengeCreateViewModelTest {

    @Before
    fun runOnCallerThread() {
        // With isMainThread true, setValue may run on the test thread, and posts run inline, so
        // each update can be read on the very next line.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
    }

    /**
     * Clearing the delegate puts the default executor back for later tests.
     */
    @After
    fun restore() = ArchTaskExecutor.getInstance().setDelegate(null)

    @Test
    fun choosingAnotherGoalTypeClearsOnlyTheGoalForm() {
        val vm = ChallengeCreateViewModel()
        vm.updateCategory(ChallengeCategoryType.FRIENDS)
        vm.updateGoalType(ChallengeGoalType.Walk)
        vm.updateGoalCondition(ChallengeGoalConditionType.SINGLE)
        vm.updateGoalValue(5)
        vm.updateLimitValue(8.0)
        vm.updateSubject("Spring")

        vm.clearSetGoalForm()
        // The chosen goal type stays, while the goal fields below it go back to null. The subject,
        // outside the goal form, is untouched.
        assertSame(ChallengeGoalType.Walk, vm.goalType.value)
        assertNull(vm.goalCondition.value)
        assertNull(vm.goalValue.value)
        assertNull(vm.limitValue.value)
        assertEquals("Spring", vm.subject.value)

        // A new category resets the whole form but keeps the category and the end date.
        val end = vm.endDate.value
        vm.clear()
        assertSame(ChallengeCategoryType.FRIENDS, vm.category.value)
        // assertSame requires the very same end date object, not an equal new one.
        assertSame(end, vm.endDate.value)
        assertNull(vm.goalType.value)
        // The subject returns to an empty string, not to null.
        assertEquals("", vm.subject.value)
    }

    @Test
    fun theLastGoalIdIsFoundAndUnknownIdsFindNothing() {
        assertSame(ChallengeGoalType.Altitude, ChallengeGoalType.getType(6))
        assertNull(ChallengeGoalType.getType(7))
        assertNull(ChallengeGoalType.getLimitType(0))
        assertNull(ChallengeCategoryType.getType(8))
    }
}
