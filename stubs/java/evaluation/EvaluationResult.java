// Stand-in for the static value that Dispatcher's Lottie value-callback role hands back (its library type is not
// known here).
package evaluation;

public class EvaluationResult {
}
