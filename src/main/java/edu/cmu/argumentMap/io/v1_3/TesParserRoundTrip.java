/*
 * Builds sample model objects for exercising the v1.3 parser, each with ids drawn from
 * UniqueId.newId. The sample diagram combines a causal model of four variables and two causes with
 * an argument of four reasons, one joint reason and two edges. The lone variable and cause helpers
 * stand apart from any model.
 */
package edu.cmu.argumentMap.io.v1_3;

import edu.cmu.argumentMap.diagramModel.Diagram;
import edu.cmu.argumentMap.diagramModel.argument.Argument;
import edu.cmu.argumentMap.diagramModel.argument.Arrow;
import edu.cmu.argumentMap.diagramModel.causalModel.CausalModel;
import edu.cmu.argumentMap.diagramModel.causalModel.Cause;
import edu.cmu.argumentMap.diagramModel.causalModel.Variable;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.ArrayList;
import java.util.List;

public class TesParserRoundTrip {

  private Variable makeSampleVariable() {
    return Variable.getInstance(UniqueId.newId(), "var a");
  }

  private Diagram makeSampleDiagram() {
    Diagram d = Diagram.newInstance();
    d.setCausalModel(makeSampleCausalModel());
    d.setArgument(makeSampleArgument());
    return d;
  }

  private CausalModel makeSampleCausalModel() {
    CausalModel model = CausalModel.newInstance();
    UniqueId id1 = UniqueId.newId();
    UniqueId id2 = UniqueId.newId();
    UniqueId id3 = UniqueId.newId();
    UniqueId id4 = UniqueId.newId();
    UniqueId id6 = UniqueId.newId();
    UniqueId id7 = UniqueId.newId();
    model.addVariable(id1, "text");
    model.addVariable(id2, "text");
    model.addVariable(id3, "text");
    model.addVariable(id4, "text");
    // Both causes start at variable id1, leading positively to id2 and negatively to id3. Variable
    // id4 takes part in no cause, and both labels are null.
    model.addCause(id6, id1, id2, Cause.Type.POSITIVE, null);
    model.addCause(id7, id1, id3, Cause.Type.NEGATIVE, null);
    return model;
  }

  private Cause makeSampleCause() {
    // The cause's from and to ids are freshly generated, so they match no variable in any sample
    // model.
    return Cause.getInstance(UniqueId.newId(), UniqueId.newId(), UniqueId.newId(), Cause.Type.POSITIVE, "label");
  }

  private Argument makeSampleArgument() {
    Argument argument = Argument.newInstance();
    UniqueId id1 = UniqueId.newId();
    UniqueId id2 = UniqueId.newId();
    UniqueId id3 = UniqueId.newId();
    UniqueId id4 = UniqueId.newId();
    UniqueId id5 = UniqueId.newId();
    UniqueId id6 = UniqueId.newId();
    UniqueId id7 = UniqueId.newId();
    argument.addReason(id1, "text");
    argument.addReason(id2, "text");
    argument.addReason(id3, "text");
    argument.addReason(id4, "text");
    // The joint reason groups reasons id3 and id4 by id. Edge id7 points at id3, so one reason is
    // both an edge target and a joint member.
    List<UniqueId> rs = new ArrayList<UniqueId>();
    rs.add(id3);
    rs.add(id4);
    argument.addJointReason(id5, rs);
    argument.addEdge(id6, id1, id2, Arrow.Type.ARGUMENT_SUPPORTS, null);
    argument.addEdge(id7, id1, id3, Arrow.Type.ARGUMENT_OBJECTS, null);
    return argument;
  }
}
